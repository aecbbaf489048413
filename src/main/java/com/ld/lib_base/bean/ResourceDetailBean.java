package com.ld.lib_base.bean;

/**
 * Gson target of an SDK payload; the code reads none of its fields.
 */
public class ResourceDetailBean {
}
