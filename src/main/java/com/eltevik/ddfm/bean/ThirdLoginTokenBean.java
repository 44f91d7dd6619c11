package com.eltevik.ddfm.bean;

/**
 * Token of a third-party sign-in (the login screen holds one; no members are read yet).
 */
public class ThirdLoginTokenBean {
}
