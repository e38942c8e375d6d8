/*
 * Declares no methods, so implementing it puts no callbacks on a view.
 */
package cn.lantelio.module.user.presenter.view;

public interface IPersonalDataView {

}
