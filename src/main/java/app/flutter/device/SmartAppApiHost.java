/*
 * Native operations that Flutter can call, each wired to one channel by SmartAppApiSetup. The two
 * getters answer synchronously, while updateUserInfo, loginOut and upLoadLog answer later through
 * ResultCallback; the rest return nothing. verifyCode is reached through the googleAuthHandler
 * channel.
 */
package app.flutter.device;

/** Generated interface from Pigeon that represents a handler of messages from Flutter. */
public interface SmartAppApiHost {

  GlobalRequestParam getGlobalRequestParam();

  FeedbackInitData getFeedbackInitData();

  void updateUserInfo(UserInfoRequest request, ResultCallback<CommonResult> result);

  void loginOut(ResultCallback<CommonResult> result);

  void gotoLoginOrRegister();

  void updateHeadImage(HeadPicRequest request);

  void updateNickName(NickNameRequest request);

  void openThirdAppToAppUrl(AppUrlRequest request);

  void openAlexaAppToAppUrl(AlexaUrlRequest request);

  void gotoLogin();

  void popToMainPage();

  void verifyCode(VerifyCodeRequest request);

  void googleErrorHandler(ErrorInfo info);

  void gotoAppSettings();

  void upLoadLog(ResultCallback<CommonResult> result);

}
