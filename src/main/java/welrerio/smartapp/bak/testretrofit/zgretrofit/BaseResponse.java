/*
 * Generic response envelope holding a status code, message, token and typed payload.
 */
package welrerio.smartapp.bak.testretrofit.zgretrofit;

import java.io.Serializable;

/**
 * 网络返回类
 *
 * @param <T> 数据类
 */
public class BaseResponse<T> implements Serializable {

  public int code;
  public String msg;
  public String token;
  public T data;

  /**
   * Only code 0 counts as success.
   */
  public boolean isSuccess() {
    return code == 0;
  }

}
