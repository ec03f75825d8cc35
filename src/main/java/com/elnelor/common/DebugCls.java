package com.elnelor.common;

/** The debug switches of the program; only its type is used so far. */
public class DebugCls {
}
