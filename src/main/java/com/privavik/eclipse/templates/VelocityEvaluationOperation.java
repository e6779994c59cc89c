package com.privavik.eclipse.templates;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.FrameworkUtil;

/**
 * Evaluates a Velocity script of a template set, found in the bundle at
 * templates/&lt;template set id&gt;/&lt;script&gt;, with the values into a stream.
 */
public class VelocityEvaluationOperation {

    private final String script;
    private final String templateSet;
    /**
     * The keys become the script's $variables.
     */
    private final Map values;
    private final OutputStream out;
    private final String encoding;

    public VelocityEvaluationOperation(String script, String templateSet, Map values, OutputStream out, String encoding) {
        this.script = script;
        this.templateSet = templateSet;
        this.values = values;
        this.out = out;
        this.encoding = encoding;
    }

    /**
     * Writes the result to the stream in the encoding and leaves the stream open.
     * 
     * @throws CoreException when the script is missing or its evaluation fails
     */
    public void run(IProgressMonitor monitor) throws CoreException {
        // getEntry looks only in this bundle and gives null when the entry is missing. For
        // example, template set "html" and script "page.vm" give templates/html/page.vm.
        URL url = FrameworkUtil.getBundle(getClass()).getEntry("templates/" + templateSet + "/" + script);
        if (url == null) {
            throw new CoreException(Status.error("Template script not found: " + templateSet + "/" + script));
        }
        // Scripts are always read as UTF-8, whatever the output encoding is.
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            // The writer is never closed, so out stays open. An unknown encoding throws
            // UnsupportedEncodingException, which is wrapped below.
            Writer writer = new OutputStreamWriter(out, encoding);
            // A new engine with default settings is made for each run.
            VelocityEngine engine = new VelocityEngine();
            engine.init();
            // script is the name Velocity uses in its error messages.
            engine.evaluate(new VelocityContext(values), writer, script, reader);
            // Without this flush, text buffered in the writer never reaches out.
            writer.flush();
        } catch (Exception e) {
            // Catches everything, including Velocity's runtime exceptions. A null message reads
            // "failed: null".
            throw new CoreException(Status.error("Template " + script + " failed: " + e.getMessage(), e));
        }
    }
}
