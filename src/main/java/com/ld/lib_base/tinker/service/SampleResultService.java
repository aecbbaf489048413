package com.ld.lib_base.tinker.service;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;

/**
 * The service Tinker hands the patch result to: Tinker's default handling.
 */
public class SampleResultService extends DefaultTinkerResultService {
}
