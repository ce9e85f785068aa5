package com.fr.web.core;

import com.fr.stable.web.RequestCMDReceiver;

/** A command that the dispatcher runs without checking the session; each command checks it itself. */
public abstract class ActionNoSessionCMD implements RequestCMDReceiver {
}
