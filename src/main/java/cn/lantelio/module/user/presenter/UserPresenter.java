/*
 * Runs the user-account flows: password and third-party login, image captcha download, SMS code
 * request and check, registration, password change and recovery, nickname and photo updates, and
 * phone binding. Most public methods take a request from api(), wrap it with zalnolixHttp, run it
 * on the io scheduler, deliver on the main thread to a BKSubscriber, and register it with
 * subscribe(). Each subscriber passes its outcome on to the view interface given by the caller.
 * The two login flows share state through the BKApplication singleton: credentials are stored
 * first, then the fetched user info. The two captcha methods instead build their own Retrofit
 * client and use a plain Callback.
 */
package cn.lantelio.module.user.presenter;

import android.text.TextUtils;

import cn.lantelio.BKApplication;
import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.ApiService;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.mine.presenter.MyPresenter;
import cn.lantelio.module.mine.presenter.protocol.ShipCardProtocol;
import cn.lantelio.module.mine.presenter.view.IMineView;
import cn.lantelio.module.user.presenter.view.IBindZalnolixPhoneView;
import cn.lantelio.module.user.presenter.view.IChangeNicknameView;
import cn.lantelio.module.user.presenter.view.IChangePwdView;
import cn.lantelio.module.user.presenter.view.ICheckSMS;
import cn.lantelio.module.user.presenter.view.ILoginView;
import cn.lantelio.module.user.presenter.view.IRecoverPswView;
import cn.lantelio.module.user.presenter.view.IRegisterView;
import cn.lantelio.module.user.presenter.view.IThreeInfoView;
import cn.lantelio.module.user.presenter.view.IUploadUserPhotoView;
import cn.lantelio.module.user.presenter.view.IWebServiceAgreementView;
import cn.lantelio.module.user.protocol.LoginResultProtocol;
import cn.lantelio.module.user.protocol.ThreeTypeProtocol;
import cn.lantelio.module.user.protocol.UserImgUrlProtocol;
import cn.lantelio.module.user.protocol.UserProtocol;
import cn.lantelio.utils.XiaonengUtil;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Stateless apart from the myPresenter field, so one instance can serve many screens; each method
 * reports only to the view passed in with that call.
 */
public class UserPresenter extends BasePresenter {

    /**
     * Used only by xiaonengLogin after a successful login, to fetch the ship card whose level is
     * passed to XiaonengUtil.login.
     */
    MyPresenter myPresenter = new MyPresenter();

    /**
     * 密码登录
     *
     * @param params 参数
     */
    public void getTgt(HashMap<String, String> params, final ILoginView iLoginView) {
        // The flatMap starts the user-info request only after the login response arrives, and the
        // tgt is stored before header() builds that request's headers; both requests end in the
        // single subscriber below.
        subscribe(zalnolixHttp(api().getTgt(params))
                .flatMap(new Func1<BaseProtocol<LoginResultProtocol>, Observable<BaseProtocol<UserProtocol>>>() {
                    @Override
                    public Observable<BaseProtocol<UserProtocol>> call(BaseProtocol<LoginResultProtocol> loginProtocol) {
                        // The tgt is kept on the application singleton, so it stays set even when
                        // the later user-info step fails.
                        BKApplication.getIns().setTgt(loginProtocol.data.tgt);
                        return zalnolixHttp(api().getUserInfo(header()), "http://api.account.example/v1/user/shop-info");
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<UserProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<UserProtocol> result) {
                        // The view is told before setUserInfo runs, so code inside loginSuccess
                        // that reads user info from BKApplication still sees the old value.
                        iLoginView.loginSuccess(result.msg);
                        // When data is null the login still counts as a success and both events
                        // are posted, but no user info is stored and xiaonengLogin is skipped.
                        if (result.data != null) {
                            BKApplication.getIns().setUserInfo(result.data);
                            xiaonengLogin(result.data.id,result.data.name);
                        }
                        // Both events carry an empty payload and are told apart only by tag, so
                        // any subscriber must register with exactly these tag strings;
                        // login.success is posted before shopcart.count.
                        EventBus.getDefault().post("", "cn.lantelio.login.success");
                        EventBus.getDefault().post("", "cn.lantelio.shopcart.count");
                    }

                    @Override
                    protected void onFailure(String e) {
                        // A failure in either the login request or the user-info request lands
                        // here, so stored user info is removed before the view hears of it.
                        BKApplication.getIns().removeUserInfo();
                        iLoginView.loginFailure(e);
                    }

                    @Override
                    protected void onLoginInvalid(String e) {
                        // An invalid login is only forwarded; unlike onFailure, stored user info
                        // is left in place.
                        iLoginView.onLoginInvalid(e);
                    }

                    @Override
                    protected void onNetworkFailure(String e) {
                        iLoginView.onNetworkFailure(e);
                    }
                }));
    }

    /**
     * 第三方登录
     *
     * @param params 参数
     */
    public void openLogin(HashMap<String, String> params, final ILoginView iLoginView) {
        // Same two-step chain as getTgt, except the first response gives an access token and
        // openid, which are stored in place of a tgt.
        subscribe(zalnolixHttp(api().openLogin(params))
                .flatMap(new Func1<BaseProtocol<LoginResultProtocol>, Observable<BaseProtocol<UserProtocol>>>() {
                    @Override
                    public Observable<BaseProtocol<UserProtocol>> call(BaseProtocol<LoginResultProtocol> loginProtocol) {
                        // Both values are stored before header() is called for the follow-up
                        // request, in the same order as the tgt in getTgt.
                        BKApplication.getIns().setAccessToken(loginProtocol.data.access_token);
                        BKApplication.getIns().setOpenId(loginProtocol.data.openid);
                        return zalnolixHttp(api().getUserInfo(header()), "http://api.account.example/v1/user/shop-info");
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<UserProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<UserProtocol> result) {
                        // Same order as in getTgt: the view first, then user info is stored and
                        // the ship-card fetch starts.
                        iLoginView.loginSuccess(result.msg);
                        if (result.data != null) {
                            BKApplication.getIns().setUserInfo(result.data);
                            xiaonengLogin(result.data.id,result.data.name);
                        }

                        EventBus.getDefault().post("", "cn.lantelio.login.success");
                        EventBus.getDefault().post("", "cn.lantelio.shopcart.count");

                    }

                    @Override
                    protected void onFailure(String e) {
                        // Clears user info on failure of either step; the access token and openid
                        // stored above are not touched here.
                        BKApplication.getIns().removeUserInfo();
                        iLoginView.loginFailure(e);
                    }

                    @Override
                    protected void onLoginInvalid(String e) {
                        iLoginView.onLoginInvalid(e);
                    }

                    @Override
                    protected void onNetworkFailure(String e) {
                        iLoginView.onNetworkFailure(e);
                    }
                }));
    }

    /**
     * 小能登录
     */
    private void xiaonengLogin(final String userid, final String username) {
        // Runs asynchronously after login success has already been reported; login to XiaonengUtil
        // happens only when the ship card arrives non-null.
        myPresenter.getUserShipCard(new IMineView() {
            @Override
            public void getUserShipCardSuccess(ShipCardProtocol shipCardProtocol) {
                if (shipCardProtocol != null) {
                    // For example a card with levelNum 3 calls login(userid, username, 3); userid
                    // and username are the values captured from the user info.
                    XiaonengUtil.login(userid, username, shipCardProtocol.levelNum);
                }
            }

            // Failures, invalid login and network errors are all ignored here, so
            // XiaonengUtil.login is silently skipped and the login result shown to the user is
            // unaffected.
            @Override
            public void getUserShipCardFailure(String msg) {
            }


            @Override
            public void onLoginInvalid(String message) {

            }

            @Override
            public void onNetworkFailure(String e) {

            }
        });

    }

    /**
     * 获取图片验证码
     */
    public void getImageVify(HashMap<String, String> params, final IRegisterView iregisterView) {
        // A new client is built on every call with only the scalars converter, so the raw image
        // bytes come back as a ResponseBody without going through api() or zalnolixHttp.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.shop.example").addConverterFactory(ScalarsConverterFactory.create()).build();
        ApiService service = retrofit.create(ApiService.class);
        // enqueue runs the request off the calling thread; on Android Retrofit delivers these
        // callbacks on the main thread, so the view can be updated directly.
        Call<ResponseBody> call = service.getImageCode(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit gives a null body for non-2xx responses, so an HTTP error gets the same
                // message as a transport failure.
                if (response.body() == null) {
                    iregisterView.imageVifyFailure("未能获取验证码");
                    return;
                }
                try {
                    // bytes() reads the whole body into memory and closes it; an IOException while
                    // reading is reported with the same message as the other failures.
                    iregisterView.imageVifySuccess(response.body().bytes());
                } catch (IOException e) {
                    e.printStackTrace();
                    iregisterView.imageVifyFailure("未能获取验证码");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network and conversion errors all map to one fixed message, so the view cannot
                // tell the causes apart.
                iregisterView.imageVifyFailure("未能获取验证码");
            }
        });


    }

    /**
     * 找回密码获取图片验证码
     */
    public void getRecoverPswImageVify(HashMap<String, String> params, final IRecoverPswView iRecoverPswView) {
        // Same captcha download as getImageVify, but the result goes to the password-recovery
        // view.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.shop.example").addConverterFactory(ScalarsConverterFactory.create()).build();
        ApiService service = retrofit.create(ApiService.class);
        Call<ResponseBody> call = service.getImageCode(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A null body means no usable image, so the failure path is taken before bytes()
                // is called.
                if (response.body() == null) {
                    iRecoverPswView.imageVifyFailure("未能获取验证码");
                    return;
                }
                try {
                    iRecoverPswView.imageVifySuccess(response.body().bytes());
                } catch (IOException e) {
                    e.printStackTrace();
                    iRecoverPswView.imageVifyFailure("未能获取验证码");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                iRecoverPswView.imageVifyFailure("未能获取验证码");
            }
        });
    }

    /**
     * 注册获取验证码
     *
     * @param params 参数
     */
    public void getVerificationCode(HashMap<String, String> params, final IRegisterView iregisterView) {
        // With a null view no request is made at all, so nothing is ever sent without a receiver
        // for the result.
        if (iregisterView != null) {
            subscribe(zalnolixHttp(api().getCode(params))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BKSubscriber<BaseProtocol>() {
                        @Override
                        protected void onSuccess(BaseProtocol result) {
                            // Result routing, for example: success true passes msg to
                            // verificationCodeSuccess; success false with code -212401 passes the
                            // code itself, not msg, so the view can match on it; any other
                            // non-empty code or an empty code passes msg; a null result passes the
                            // fixed parse-error text.
                            if (result != null) {
                                if (result.success) {
                                    iregisterView.verificationCodeSuccess(result.msg);
                                } else if (!TextUtils.isEmpty(result.code)) {
                                    // The comparison is an exact string match, so the same number
                                    // with spaces or another format takes the general branch.
                                    if (result.code.equals("-212401")) {
                                        iregisterView.verificationCodeFailure(result.code);
                                    } else {
                                        //其他错误信息
                                        iregisterView.verificationCodeFailure(result.msg);
                                    }
                                } else {
                                    iregisterView.verificationCodeFailure(result.msg);
                                }
                            } else {
                                iregisterView.verificationCodeFailure("返回数据解析出错.");
                            }
                        }

                        @Override
                        protected void onFailure(String e) {
                            // onLoginInvalid is not overridden here, so that case falls to
                            // BKSubscriber's own handling and this view is not told.
                            iregisterView.verificationCodeFailure(e);
                        }

                        @Override
                        protected void onNetworkFailure(String e) {
                            iregisterView.onNetworkFailure(e);
                        }
                    }));
        }
    }

    /**
     * 忘记密码获取验证码
     *
     * @param params 参数
     */
    public void getCodeRecoverPsw(HashMap<String, String> params, final IRecoverPswView iregisterView) {
        if (iregisterView != null) {
            // Same routing as getVerificationCode, including the special -212401 code, but the
            // request goes through getRecoverCode and reports to the recovery view.
            subscribe(zalnolixHttp(api().getRecoverCode(params))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BKSubscriber<BaseProtocol>() {
                        @Override
                        protected void onSuccess(BaseProtocol result) {
                            if (result != null) {
                                if (result.success) {
                                    iregisterView.verificationCodeSuccess(result.msg);
                                } else if (!TextUtils.isEmpty(result.code)) {
                                    // As in registration, this code is passed through as the
                                    // failure text so the recovery view can react to it.
                                    if (result.code.equals("-212401")) {
                                        iregisterView.verificationCodeFailure(result.code);
                                    } else {
                                        //其他错误信息
                                        iregisterView.verificationCodeFailure(result.msg);
                                    }
                                } else {
                                    iregisterView.verificationCodeFailure(result.msg);
                                }
                            } else {
                                iregisterView.verificationCodeFailure("返回数据解析出错.");
                            }
                        }

                        @Override
                        protected void onFailure(String e) {
                            iregisterView.verificationCodeFailure(e);
                        }

                        @Override
                        protected void onNetworkFailure(String e) {
                            iregisterView.onNetworkFailure(e);
                        }
                    }));
        }
    }

    /**
     * 忘记密码重发验证码
     *
     * @param params 参数
     */
    public void getCodeResendRecoverPsw(HashMap<String, String> params, final IRecoverPswView iregisterView) {
        if (iregisterView != null) {
            // Resend variant of getCodeRecoverPsw; it uses the same success, code and null-result
            // routing and the same receiver.
            subscribe(zalnolixHttp(api().getRensendRecoverCode(params))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BKSubscriber<BaseProtocol>() {
                        @Override
                        protected void onSuccess(BaseProtocol result) {
                            if (result != null) {
                                if (result.success) {
                                    iregisterView.verificationCodeSuccess(result.msg);
                                } else if (!TextUtils.isEmpty(result.code)) {
                                    // Same exact-match handling of -212401 as the other code
                                    // requests.
                                    if (result.code.equals("-212401")) {
                                        iregisterView.verificationCodeFailure(result.code);
                                    } else {
                                        //其他错误信息
                                        iregisterView.verificationCodeFailure(result.msg);
                                    }
                                } else {
                                    iregisterView.verificationCodeFailure(result.msg);
                                }
                            } else {
                                iregisterView.verificationCodeFailure("返回数据解析出错.");
                            }
                        }

                        @Override
                        protected void onFailure(String e) {
                            iregisterView.verificationCodeFailure(e);
                        }

                        @Override
                        protected void onNetworkFailure(String e) {
                            iregisterView.onNetworkFailure(e);
                        }
                    }));
        }
    }

    /**
     * 验证短信验证码
     */
    public void checkSMSCode(HashMap<String, String> params, final ICheckSMS iregisterView) {
        if (iregisterView != null) {
            // The whole BaseProtocol is passed on unchecked, so the view must inspect success,
            // code and msg itself; with a null view nothing is sent.
            subscribe(zalnolixHttp(api().checkSMSCode(params))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BKSubscriber<BaseProtocol>() {
                        @Override
                        protected void onSuccess(BaseProtocol result) {
                            iregisterView.verificationCodeSuccess(result);
                        }

                        @Override
                        protected void onFailure(String e) {
                            iregisterView.verificationCodeFailure(e);
                        }

                        @Override
                        protected void onNetworkFailure(String e) {
                            iregisterView.onNetworkFailure(e);
                        }
                    }));
        }
    }

    /**
     * 获取服务协议URL
     */
    public void getServiceAgreementUrl(HashMap<String, String> params, String tgt, final IWebServiceAgreementView iWebServiceAgreementView) {
        // The tgt is given by the caller and passed to the API call directly, not taken from
        // header().
        subscribe(zalnolixHttp(api().getServiceAgreement(params, tgt))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol>() {
                    @Override
                    protected void onSuccess(BaseProtocol result) {
                        // The agreement URL is read from msg, not from a data field.
                        iWebServiceAgreementView.getUrlSuccess(result.msg);
                    }

                    @Override
                    protected void onFailure(String e) {
                        iWebServiceAgreementView.getUrlSuccess(e);
                    }
                }));
    }

    /**
     * 上传图片
     *
     * @param params 参数
     */
    public void uploadUserPhoto(HashMap params, final IUploadUserPhotoView iUploadUserPhotoView) {
        // The raw HashMap is used both to build the headers and as the body, and the endpoint URL
        // is given to zalnolixHttp as a second argument.
        subscribe(zalnolixHttp(api().uploadUserPhoto(header(params), params), "https://api.shop.example/user/uploadUserPhoto")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<UserImgUrlProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<UserImgUrlProtocol> result) {
                        // The uploaded image's address is read from data.url, so success expects
                        // the response to carry a data object.
                        iUploadUserPhotoView.onSubmitImageSuccess(result.data.url);
                    }

                    @Override
                    protected void onFailure(String e) {
                        iUploadUserPhotoView.onSubmitImageFailure(e);
                    }

                    @Override
                    protected void onLoginInvalid(String e) {
                        iUploadUserPhotoView.onLoginInvalid(e);
                    }

                    @Override
                    protected void onNetworkFailure(String e) {
                        iUploadUserPhotoView.onNetworkFailure(e);
                    }
                }));
    }

    /**
     * 修改昵称
     *
     * @param params 参数
     */
    public void changeNickname(HashMap<String, String> params, final IChangeNicknameView iChangeNicknameView) {
        // Headers are built from the same params that are sent, so they reflect exactly the fields
        // of this request.
        subscribe(zalnolixHttp(api().changeNickname(header(params), params), "https://api.shop.example/user/editNickName")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol>() {
                    @Override
                    protected void onSuccess(BaseProtocol result) {
                        // Only the server message is passed on; the new nickname is not stored
                        // locally here.
                        iChangeNicknameView.submitSuccess(result.msg);
                    }

                    @Override
                    protected void onFailure(String e) {
                        iChangeNicknameView.submitFailure(e);
                    }

                    @Override
                    protected void onLoginInvalid(String e) {
                        iChangeNicknameView.onLoginInvalid(e);
                    }

                    @Override
                    protected void onNetworkFailure(String e) {
                        iChangeNicknameView.onNetworkFailure(e);
                    }
                }));
    }

    /**
     * 修改密码
     */
    public void changePassword(HashMap<String, String> params, String st, final IChangePwdView iChangePwdView) {
        // Headers come from params via header(params); the call gives the view only the server
        // message.
        subscribe(zalnolixHttp(api().changePassword(header(params), params), "https://passport.account.example/app/v1/update-pwd")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol>() {
                    @Override
                    protected void onSuccess(BaseProtocol result) {
                        iChangePwdView.changeSuccess(result.msg);
                    }

                    @Override
                    protected void onFailure(String e) {
                        iChangePwdView.changeFailure(e);
                    }

                    @Override
                    protected void onLoginInvalid(String e) {
                        iChangePwdView.onLoginInvalid(e);
                    }

                    @Override
                    protected void onNetworkFailure(String e) {
                        iChangePwdView.onNetworkFailure(e);
                    }
                }));
    }

    /**
     * 找回密码
     *
     * @param params 参数
     */
    public void recoverPassword(HashMap<String, String> params, final IRecoverPswView iChangePwdView) {
        // No endpoint URL is given to zalnolixHttp here, and onLoginInvalid is not overridden,
        // since recovery is done without a logged-in session.
        subscribe(zalnolixHttp(api().recoverPassword(header(params), params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol>() {
                    @Override
                    protected void onSuccess(BaseProtocol result) {
                        // Success carries only msg; nothing is stored on the application.
                        iChangePwdView.recoverSuccess(result.msg);
                    }

                    @Override
                    protected void onFailure(String e) {
                        iChangePwdView.recoverFailure(e);
                    }

                    @Override
                    protected void onNetworkFailure(String e) {
                        iChangePwdView.onNetworkFailure(e);
                    }

                }));
    }

    /**
     * 绑定第三方手机号
     *
     * @param params 参数
     */
    public void bindThirdParty(HashMap<String, String> params, final IBindZalnolixPhoneView iBindZalnolixPhoneView) {
        // Binds a phone to an account that is already logged in; the endpoint URL is given to
        // zalnolixHttp as with the other authenticated calls.
        subscribe(zalnolixHttp(api().bindThree(header(params), params), "https://api.shop.example/boundPhone/bindLoginedAccount")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol>() {
                    @Override
                    protected void onLoginInvalid(String e) {
                        iBindZalnolixPhoneView.onLoginInvalid(e);
                    }

                    @Override
                    protected void onSuccess(BaseProtocol result) {
                        iBindZalnolixPhoneView.bindOrUnbindZalnolixPhoneSuccess(result.msg);
                    }

                    @Override
                    protected void onFailure(String e) {
                        // Failures here bring only a message, so an empty string fills the code
                        // argument that boundZalnolixPhone fills from the response.
                        iBindZalnolixPhoneView.bindOrUnbindZalnolixPhoneFailure("", e);
                    }

                    @Override
                    protected void onNetworkFailure(String e) {
                        iBindZalnolixPhoneView.onNetworkFailure(e);
                    }

                }));
    }

    /**
     * 绑定手机号
     *
     * @param params 参数
     */
    public void boundZalnolixPhone(HashMap<String, String> params, final IBindZalnolixPhoneView iBindZalnolixPhoneView) {
        // The API observable is subscribed to directly, without zalnolixHttp or subscribe(), so
        // the success flag and error code are checked in onSuccess below.
        api().bindZalnolixPhone(header(params), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<Object>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<Object> result) {
                        // For example a response with success false, code c and msg m calls the
                        // failure callback with (c, m), so the view can branch on the server code.
                        if (result.success){
                            iBindZalnolixPhoneView.bindOrUnbindZalnolixPhoneSuccess(result.msg);
                        }else {
                            iBindZalnolixPhoneView.bindOrUnbindZalnolixPhoneFailure(result.code,result.msg);
                        }
                    }

                    @Override
                    protected void onFailure(String e) {
                        // Errors raised outside a parsed response have no code, so an empty string
                        // is passed for it.
                        iBindZalnolixPhoneView.bindOrUnbindZalnolixPhoneFailure("", e);
                    }

                    @Override
                    protected void onNetworkFailure(String e) {
                        iBindZalnolixPhoneView.onNetworkFailure(e);
                    }
                });
    }

    /**
     * 解除第三方手机号
     *
     * @param params 参数
     */
    public void unbindZalnolixPhone(HashMap<String, String> params, final IBindZalnolixPhoneView iBindZalnolixPhoneView) {
        // Mirrors bindThirdParty against the unbind endpoint, and reports through the same
        // bind-or-unbind callbacks.
        subscribe(zalnolixHttp(api().unBindThree(header(params), params), "https://api.shop.example/boundPhone/unBind")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol>() {
                    @Override
                    protected void onLoginInvalid(String e) {
                        iBindZalnolixPhoneView.onLoginInvalid(e);
                    }

                    @Override
                    protected void onSuccess(BaseProtocol result) {
                        // Shares the success callback with binding, so the view must track which
                        // action it started.
                        iBindZalnolixPhoneView.bindOrUnbindZalnolixPhoneSuccess(result.msg);
                    }

                    @Override
                    protected void onFailure(String e) {
                        iBindZalnolixPhoneView.bindOrUnbindZalnolixPhoneFailure("", e);
                    }

                    @Override
                    protected void onNetworkFailure(String e) {
                        iBindZalnolixPhoneView.onNetworkFailure(e);
                    }

                }));
    }

    /**
     * 获取绑定手机号信息
     */
    public void getBindZalnolixPhoneInfo(final IThreeInfoView iThreeInfoView) {
        // Takes no params; header() is called without arguments to build the headers for this
        // query.
        subscribe(zalnolixHttp(api().getBindInfo(header()), "https://api.shop.example/boundPhone/getBindInfo")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<ThreeTypeProtocol>>() {
                    @Override
                    protected void onLoginInvalid(String e) {
                        iThreeInfoView.onLoginInvalid(e);
                    }

                    @Override
                    protected void onSuccess(BaseProtocol<ThreeTypeProtocol> result) {
                        // result.data is passed through as is, so the view receives null when the
                        // response has no data.
                        iThreeInfoView.getThreeInfoSuccess(result.data);
                    }

                    @Override
                    protected void onFailure(String e) {
                        iThreeInfoView.getThreeInfoFailure(e);
                    }

                    @Override
                    protected void onNetworkFailure(String e) {
                        iThreeInfoView.onNetworkFailure(e);
                    }
                }));
    }

    /**
     * 注册
     *
     * @param params 参数
     */
    public void register(HashMap<String, String> params, final IRegisterView iRegisterView) {
        // With a null view no request is made, matching the other code and registration requests.
        if (iRegisterView != null) {
            subscribe(zalnolixHttp(api().register(params))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BKSubscriber<BaseProtocol>() {
                        @Override
                        protected void onSuccess(BaseProtocol result) {
                            // A parsed response can still report failure, so the success flag
                            // picks the callback and msg is passed either way.
                            if (result.success) {
                                iRegisterView.registerSuccess(result.msg);
                            } else {
                                iRegisterView.registerFailure(result.msg);
                            }
                        }

                        @Override
                        protected void onFailure(String e) {
                            // Errors outside a parsed response also end in registerFailure, so the
                            // view gets one failure path.
                            iRegisterView.registerFailure(e);
                        }

                        @Override
                        protected void onNetworkFailure(String e) {
                            iRegisterView.onNetworkFailure(e);
                        }
                    }));
        }
    }


}
