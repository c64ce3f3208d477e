package cn.velriro.youji.base.model;

/**
 * Common parent of the request models.
 */
public class BaseModel {
}
