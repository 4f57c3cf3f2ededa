/*
 * Abstract subclass of BaseFragment that adds no members of its own.
 */
package com.calrolin.joke.fragments;

public abstract class BaseChildFragment extends BaseFragment {

}
