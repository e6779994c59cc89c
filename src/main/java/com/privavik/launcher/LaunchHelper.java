/*
 * Keeps the files named on the command line and hands them to an instance that is already running.
 * checkForRunningInstance either writes the paths, one per line, to a listener, or makes this
 * instance the listener. The listener's daemon thread reads each batch and opens it in the first
 * workbench window on the UI thread.
 */
package com.privavik.launcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.eclipse.ui.ide.IDE;

/**
 * The files named at start and the one running instance: the first instance listens on the
 * loopback address, at the port of the system property {@link #PORT_PROPERTY}, for the file paths
 * of later starts.
 */
public class LaunchHelper {

    public static final String PORT_PROPERTY = "com.privavik.launcher.port";

    private static final LaunchHelper instance = new LaunchHelper();

    /**
     * Set by AbstractIDEApplication.run. openFiles calls getEditorId on it, so run must have set
     * it before any file opens.
     */
    AbstractIDEApplication application;

    /**
     * Empty until setLaunchFileCmdLineArgs runs, so the hand-over and openStartupFiles work on no
     * files before then.
     */
    private String[] startupFiles = new String[0];

    public static LaunchHelper getInstance() {
        return instance;
    }

    /**
     * Keeps, as absolute paths, the arguments that name files.
     */
    public void setLaunchFileCmdLineArgs(String[] args) {
        List<String> files = new ArrayList<String>();
        // Arguments that are not existing regular files, such as options or folders, are dropped.
        // For example, ["-clean", "a.html"], with a.html present in the working folder, keeps only
        // that file's absolute path.
        for (String arg : args) {
            File file = new File(arg);
            if (file.isFile()) {
                files.add(file.getAbsolutePath());
            }
        }
        startupFiles = files.toArray(new String[files.size()]);
    }

    public String[] getStartupFiles() {
        return startupFiles;
    }

    /**
     * True when another instance runs; the startup files have then been handed to it. Otherwise
     * this instance starts listening and false is returned.
     */
    public boolean checkForRunningInstance() {
        // Integer.getInteger gives the fallback 47631 when the property is unset or not a number.
        int port = Integer.getInteger(PORT_PROPERTY, 47631);
        // A successful connect counts as a running instance. With no startup files, the other
        // instance gets an empty batch and only brings its window to the front.
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port);
             PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8))) {
            for (String file : startupFiles) {
                out.println(file);
            }
            // Closing the PrintWriter at the end of the try flushes the paths before the socket
            // closes.
            return true;
        } catch (IOException noInstance) {
            // Any IOException, not only a refused connection, makes this instance the listener.
            listen(port);
            return false;
        }
    }

    private void listen(int port) {
        final ServerSocket server;
        try {
            // Bound to loopback only, with a backlog of 50. If the port is taken, start-up goes on
            // without hand-over.
            server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            log("No hand-over from later starts: port " + port + " is taken", e);
            return;
        }
        Thread thread = new Thread("Launcher hand-over") {
            public void run() {
                // The loop never ends; the daemon flag lets the JVM exit while it waits in accept.
                while (true) {
                    acceptFiles(server);
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    private void acceptFiles(ServerSocket server) {
        // One connection carries one batch: the sender closing its side ends readLine with null.
        try (Socket socket = server.accept();
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            final List<String> files = new ArrayList<String>();
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                files.add(line);
            }
            // This runs on the hand-over thread, so the workbench is reached only through
            // asyncExec on the display.
            PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
                public void run() {
                    // Files go to the first window in the workbench's list, which is activated
                    // even when the batch was empty.
                    IWorkbenchWindow window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
                    openFiles(window, files.toArray(new String[files.size()]));
                    window.getShell().forceActive();
                }
            });
        } catch (Exception e) {
            // Catching Exception keeps the loop running after a failed connection or read.
            log("A later start's files were not taken", e);
        }
    }

    public void openStartupFiles(IWorkbenchWindow window) {
        openFiles(window, startupFiles);
    }

    /**
     * Opens each file in the editor that the application picks, else in the platform's default
     * editor for its name.
     */
    private void openFiles(IWorkbenchWindow window, String[] files) {
        // Every file goes to the page that is active when the call starts.
        IWorkbenchPage page = window.getActivePage();
        for (String file : files) {
            IFileStore store = EFS.getLocalFileSystem().getStore(new Path(file));
            FileStoreEditorInput input = new FileStoreEditorInput(store);
            // Each file has its own try, so a PartInitException for one file is logged and the
            // rest still open.
            try {
                String editorId = application.getEditorId(input);
                // With a null id, IDE.openEditorOnFileStore chooses the editor for the store.
                if (editorId == null) {
                    IDE.openEditorOnFileStore(page, store);
                } else {
                    page.openEditor(input, editorId);
                }
            } catch (PartInitException e) {
                log("Cannot open " + file, e);
            }
        }
    }

    private static void log(String message, Throwable e) {
        // Entries go to the log of the bundle holding LaunchHelper, as error statuses.
        Platform.getLog(LaunchHelper.class).log(Status.error(message, e));
    }
}
