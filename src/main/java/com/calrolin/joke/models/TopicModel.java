package com.calrolin.joke.models;

/**
 * 帖子Model
 */
public class TopicModel extends BaseModel {
}
