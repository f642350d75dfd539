/*
 * Registers one native handler per Flutter channel named dev.flutter.pigeon.SmartAppApi.<method>
 * and routes each message to the matching SmartAppApiHost method. Every handler builds a map, puts
 * the host's answer under "result" or the wrapped exception under "error", and replies with that
 * map. Most handlers reply before returning. updateUserInfo, loginOut and upLoadLog instead reply
 * when the host invokes their ResultCallback, so the host must call it for Flutter to get an
 * answer. Calling setUp with a null api clears every handler, detaching the host from all
 * channels.
 */
package app.flutter.device;

import java.util.HashMap;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import app.util.text.BindingAdapters;

/** Generated class from Pigeon. */

public final class SmartAppApiSetup {

  /** Sets up an instance of `SmartAppApi` to handle messages through the `binaryMessenger`. */
  public static void setUp(BinaryMessenger binaryMessenger, SmartAppApiHost api) {
    {
      // The name must match the Flutter caller exactly, and both ends must use
      // StandardMessageCodec so maps, lists, strings and numbers decode the same way.
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.SmartAppApi.getGlobalRequestParam",
              new StandardMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              // Reply envelope: on success it holds only "result", and on failure only "error".
              HashMap<String, Object> wrapped = new HashMap<>();
              try {

                // The message is ignored, because this getter takes no arguments.
                GlobalRequestParam output = api.getGlobalRequestParam();
                // A null return makes toMap throw NullPointerException, which the catch below
                // turns into an error reply.
                wrapped.put("result", output.toMap());

              } catch (Exception exception) {
                // Exceptions from the host or from decoding never escape the handler;
                // BindingAdapters.wrapError converts them and they are sent back.
                wrapped.put("error", BindingAdapters.wrapError(exception));
              }
              // Replying after the try/catch answers Flutter exactly once, whether or not the call
              // failed.
              reply.reply(wrapped);
            });
      } else {
        // Removes any handler that an earlier setUp installed on this channel.
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.SmartAppApi.getFeedbackInitData",
              new StandardMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              HashMap<String, Object> wrapped = new HashMap<>();
              try {

                // Follows the same synchronous pattern as above, so a null FeedbackInitData also
                // ends as an error reply.
                FeedbackInitData output = api.getFeedbackInitData();
                wrapped.put("result", output.toMap());

              } catch (Exception exception) {
                wrapped.put("error", BindingAdapters.wrapError(exception));
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.SmartAppApi.updateUserInfo", new StandardMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              HashMap<String, Object> wrapped = new HashMap<>();
              try {
                // The message itself is the argument map, which UserInfoRequest.fromMap decodes
                // field by field.
                UserInfoRequest request = UserInfoRequest.fromMap((HashMap) message);
                // The reply is deferred: the callback captures wrapped and reply, so Flutter waits
                // until the host calls onResult with a CommonResult.
                api.updateUserInfo(request, result -> {
                  // Expects a non-null CommonResult from the host; its code and msg become the
                  // reply's result map.
                  wrapped.put("result", result.toMap());
                  reply.reply(wrapped);
                });
              } catch (Exception exception) {
                // Only exceptions thrown before updateUserInfo returns land here, so the error
                // reply is sent from the catch rather than from the callback.
                wrapped.put("error", BindingAdapters.wrapError(exception));
                reply.reply(wrapped);
              }
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.SmartAppApi.loginOut", new StandardMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              HashMap<String, Object> wrapped = new HashMap<>();
              try {
                // No arguments are read; as with updateUserInfo, the answer is sent when the
                // host's callback runs.
                api.loginOut(result -> {
                  wrapped.put("result", result.toMap());
                  reply.reply(wrapped);
                });
              } catch (Exception exception) {
                // Synchronous failures from loginOut reply immediately with the wrapped error.
                wrapped.put("error", BindingAdapters.wrapError(exception));
                reply.reply(wrapped);
              }
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.SmartAppApi.gotoLoginOrRegister",
              new StandardMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              HashMap<String, Object> wrapped = new HashMap<>();
              try {
                // Void host methods finish synchronously, so a null "result" is sent once the call
                // returns, signalling completion.
                api.gotoLoginOrRegister();
                wrapped.put("result", null);
              } catch (Exception exception) {
                wrapped.put("error", BindingAdapters.wrapError(exception));
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.SmartAppApi.updateHeadImage",
              new StandardMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              HashMap<String, Object> wrapped = new HashMap<>();
              try {
                // Arguments arrive as a map keyed by field name; a non-map message makes this cast
                // throw, which yields an error reply.
                HashMap<String, Object> args = (HashMap<String, Object>) message;
                HeadPicRequest request = new HeadPicRequest();
                // An absent "headPic" key leaves the field null, and a non-string value throws
                // ClassCastException.
                request.headPic = (String) args.get("headPic");
                api.updateHeadImage(request);
                wrapped.put("result", null);
              } catch (Exception exception) {
                wrapped.put("error", BindingAdapters.wrapError(exception));
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.SmartAppApi.updateNickName",
              new StandardMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              HashMap<String, Object> wrapped = new HashMap<>();
              try {
                HashMap<String, Object> args = (HashMap<String, Object>) message;
                NickNameRequest request = new NickNameRequest();
                // Decoded the same way as headPic: a missing key gives null, and a wrong type
                // gives an error reply.
                request.nickName = (String) args.get("nickName");
                api.updateNickName(request);
                wrapped.put("result", null);
              } catch (Exception exception) {
                wrapped.put("error", BindingAdapters.wrapError(exception));
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.SmartAppApi.openThirdAppToAppUrl",
              new StandardMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              HashMap<String, Object> wrapped = new HashMap<>();
              try {
                // isFinish and appUrl are read from the same argument map, and the keys are
                // case-sensitive.
                HashMap<String, Object> args = (HashMap<String, Object>) message;
                AppUrlRequest request = new AppUrlRequest();
                // isFinish stays a boxed Boolean, so an absent key passes null to the host rather
                // than false.
                request.isFinish = (Boolean) args.get("isFinish");
                request.appUrl = (String) args.get("appUrl");
                api.openThirdAppToAppUrl(request);
                // The reply is sent after the host call returns, regardless of any work the host
                // starts.
                wrapped.put("result", null);
              } catch (Exception exception) {
                wrapped.put("error", BindingAdapters.wrapError(exception));
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.SmartAppApi.openAlexaAppToAppUrl",
              new StandardMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              HashMap<String, Object> wrapped = new HashMap<>();
              try {
                HashMap<String, Object> args = (HashMap<String, Object>) message;
                AlexaUrlRequest request = new AlexaUrlRequest();
                // Both URLs are copied independently, and either may be null if Flutter omits it.
                request.alexaAppUrl = (String) args.get("alexaAppUrl");
                request.lwaFallbackUrl = (String) args.get("lwaFallbackUrl");
                api.openAlexaAppToAppUrl(request);
                wrapped.put("result", null);
              } catch (Exception exception) {
                wrapped.put("error", BindingAdapters.wrapError(exception));
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.SmartAppApi.gotoLogin", new StandardMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              HashMap<String, Object> wrapped = new HashMap<>();
              try {
                // Follows the same completion pattern as gotoLoginOrRegister: a null result is
                // sent once gotoLogin returns.
                api.gotoLogin();
                wrapped.put("result", null);
              } catch (Exception exception) {
                wrapped.put("error", BindingAdapters.wrapError(exception));
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.SmartAppApi.popToMainPage", new StandardMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              HashMap<String, Object> wrapped = new HashMap<>();
              try {
                // Replies with null once popToMainPage returns, without reading the message
                // content.
                api.popToMainPage();
                wrapped.put("result", null);
              } catch (Exception exception) {
                wrapped.put("error", BindingAdapters.wrapError(exception));
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      // This channel is named googleAuthHandler but dispatches to verifyCode, so the Flutter side
      // must call this name to reach that host method.
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.SmartAppApi.googleAuthHandler",
              new StandardMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              HashMap<String, Object> wrapped = new HashMap<>();
              try {
                // Arguments are read as a map here too, in the same shape as the other
                // single-field requests.
                HashMap<String, Object> args = (HashMap<String, Object>) message;
                VerifyCodeRequest request = new VerifyCodeRequest();
                // "code" is the only field read; an absent key passes a request whose code is
                // null.
                request.code = (String) args.get("code");
                api.verifyCode(request);
                wrapped.put("result", null);
              } catch (Exception exception) {
                wrapped.put("error", BindingAdapters.wrapError(exception));
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.SmartAppApi.googleErrorHandler",
              new StandardMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              HashMap<String, Object> wrapped = new HashMap<>();
              try {
                // ErrorInfo.fromMap widens Integer codes to Long before the host sees them; a
                // non-map message throws here and becomes an error reply.
                ErrorInfo info = ErrorInfo.fromMap((HashMap) message);
                // googleErrorHandler returns nothing, so a null result is sent once it returns.
                api.googleErrorHandler(info);
                wrapped.put("result", null);
              } catch (Exception exception) {
                wrapped.put("error", BindingAdapters.wrapError(exception));
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.SmartAppApi.gotoAppSettings", new StandardMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              HashMap<String, Object> wrapped = new HashMap<>();
              try {
                // Follows the same no-argument, null-result pattern as gotoLogin.
                api.gotoAppSettings();
                wrapped.put("result", null);
              } catch (Exception exception) {
                wrapped.put("error", BindingAdapters.wrapError(exception));
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.SmartAppApi.upLoadLog", new StandardMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              HashMap<String, Object> wrapped = new HashMap<>();
              try {
                // Deferred like loginOut: Flutter receives the CommonResult only when the host
                // calls back.
                api.upLoadLog(result -> {
                  wrapped.put("result", result.toMap());
                  reply.reply(wrapped);
                });
              } catch (Exception exception) {
                // Synchronous failures from upLoadLog are answered here instead of through the
                // callback.
                wrapped.put("error", BindingAdapters.wrapError(exception));
                reply.reply(wrapped);
              }
            });
      } else {
        // With a null api, this last call clears the final channel; setUp always runs all fifteen
        // blocks in the same order.
        channel.setMessageHandler(null);
      }
    }
  }
}
