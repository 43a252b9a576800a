/*
 * Three int constants naming the states of a locating step: in progress, succeeded and failed.
 */
package com.meltazo.zhjjr.bean;

public class LocateState {

    public static final int LOCATING = 111;
    public static final int SUCCESS = 888;
    public static final int FAILED = 666;
}
