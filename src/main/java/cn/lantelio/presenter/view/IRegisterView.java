/*
 * Registration callbacks: an image-verification Bitmap or a failure message, and the registration
 * outcome.
 */
package cn.lantelio.presenter.view;

import android.graphics.Bitmap;

public interface IRegisterView {
    void imageVifySuccess(Bitmap bitmap);

    void imageVifyFailure(String msg);

    void registerSuccess(String msg);

    void registerFailure(String msg);
}
