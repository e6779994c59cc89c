package com.privavik.eclipse.snap.common;

import org.eclipse.ui.internal.ide.application.IDEWorkbenchAdvisor;

/**
 * Workbench advisor of the applications: the IDE's workspace start-up.
 */
public abstract class SnapWorkbenchAdvisor extends IDEWorkbenchAdvisor {
}
