package com.calrolin.joke.models;

/**
 * 回复Model
 */
public class Reply extends BaseModel {
}
