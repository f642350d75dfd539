package app.api.model;

import app.server.api.EmptyModel;

/**
 * 无业务数据的响应（如推送 token 绑定）
 */
public class ApiModel extends EmptyModel {
}
