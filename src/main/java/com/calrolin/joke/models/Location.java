package com.calrolin.joke.models;

/**
 * 地点Model
 */
public class Location extends BaseModel {
}
