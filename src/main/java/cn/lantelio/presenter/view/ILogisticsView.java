/*
 * Logistics callbacks: the raw list body, or a message when there are no logistics entries.
 */
package cn.lantelio.presenter.view;

public interface ILogisticsView {
    void logisticsListSuccess(String body);

    void noLogistics(String msg);
}
