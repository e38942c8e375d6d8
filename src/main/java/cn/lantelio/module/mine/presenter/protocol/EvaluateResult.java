/*
 * Holds the outcome of submitting an evaluation: a success flag with error code and message
 * strings. The boolean reads as false when absent.
 */
package cn.lantelio.module.mine.presenter.protocol;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class EvaluateResult implements Serializable {
	@Expose
	public String errorCode;

	@Expose
	public String errorMsg;

	@Expose
	public boolean success;

	@Expose
	public String msg;
}
