package com.calrolin.joke.models;

/**
 * 评论Model
 */
public class Comment extends BaseModel {
}
