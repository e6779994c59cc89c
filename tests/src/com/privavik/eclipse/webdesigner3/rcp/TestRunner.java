/*
 * Posts the JUnit run from earlyStartup to the display, so the tests run on the UI thread once
 * start-up is done. The three classes run in the order given; StartTest must come before
 * LaunchTest, which closes editors.
 */
package com.privavik.eclipse.webdesigner3.rcp;

import com.privavik.eclipse.webdesigner3.rcp.wizards.NewFileWizardsTest;

import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;

/**
 * Runs the tests on the UI thread of the started workbench, prints "N passed, N failed" and ends
 * the program, with exit code 1 when any test failed.
 */
public class TestRunner implements IStartup {

    public void earlyStartup() {
        PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
            public void run() {
                JUnitCore junit = new JUnitCore();
                junit.addListener(new RunListener() {
                    // Each test's name and each failure's header and trace go to standard output.
                    public void testStarted(Description description) {
                        System.out.println("TEST " + description.getDisplayName());
                    }

                    public void testFailure(Failure failure) {
                        System.out.println("FAILED " + failure.getTestHeader() + "\n" + failure.getTrace());
                    }
                });
                Result result = junit.run(StartTest.class, LaunchTest.class, NewFileWizardsTest.class);
                // Passed is the run count minus the failures; for example, 12 run with 1 failure
                // prints "11 passed, 1 failed".
                System.out.println((result.getRunCount() - result.getFailureCount()) + " passed, " + result.getFailureCount() + " failed");
                System.out.flush();
                // halt ends the process at once, without shutdown hooks or closing the workbench,
                // which is why the summary is flushed first.
                Runtime.getRuntime().halt(result.wasSuccessful() ? 0 : 1);
            }
        });
    }
}
