package com.evtenia.withme.framework.push;

import com.igexin.sdk.PushService;

/**
 * 继承个推 PushService<br>
 */
public class WithMePushService extends PushService {


}
