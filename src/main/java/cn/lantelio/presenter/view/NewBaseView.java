/*
 * Screen-state contract: switch among the loading, no-data, no-network, failure and success views,
 * show or hide a progress indicator, and report an invalid login.
 */
package cn.lantelio.presenter.view;

public interface NewBaseView {
    public void showLoadingView();

    public void showNotDataView();

    public void showNotNetworkView();

    public void showFailureView();

    public void showSuccessView();

    public void showProgress();

    public void hideProgress();

    public void loginInvalid(String message);

}
