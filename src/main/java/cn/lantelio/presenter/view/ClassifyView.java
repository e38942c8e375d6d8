/*
 * Callback pair reporting a classification request's raw response content or its failure message.
 */
package cn.lantelio.presenter.view;

public interface ClassifyView {
    void getClassifySuccess(String content);

    void getClassifyFailure(String message);
}
