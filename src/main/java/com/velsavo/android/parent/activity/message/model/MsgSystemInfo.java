package com.velsavo.android.parent.activity.message.model;

import java.io.Serializable;

/**
 * A page of system messages (MsgSystemBean). No screen reads its fields yet, so it has none.
 */
@SuppressWarnings("serial")
public class MsgSystemInfo implements Serializable {
}
