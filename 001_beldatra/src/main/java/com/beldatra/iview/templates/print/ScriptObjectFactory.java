package com.beldatra.iview.templates.print;

import com.beldatra.iview.util.CommonUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Create the instance of implementation class according to the file extension.
 * 
 */
final class ScriptObjectFactory {
    /**
     * According to the script name, return the instance of implementation class.
     * 
     * @param uri
     *            the path of the script file.
     * @return the script object for the file.
     * @throws FileNotFoundException
     *             if the script is not found.
     */
    static ScriptObject getScriptObject(String uri) throws FileNotFoundException {
        File script = new File(CommonUtil.getAbsolutePath(uri));
        // Existence is checked on the resolved absolute path, while the extension test below uses
        // uri as given.
        if (!script.exists() || !script.isFile()) {
            throw new FileNotFoundException(uri);
        }

        // The match ignores case, and only .html and .htm are supported. Any other readable file
        // gets IllegalArgumentException, while a missing file gets FileNotFoundException first.
        if (uri.toLowerCase().endsWith(".html") || uri.toLowerCase().endsWith(".htm")) {
            return new HtmlScriptObject(script);
        } else {
            throw new IllegalArgumentException("Unknown what type of file of " + uri);
        }
    }

    private ScriptObjectFactory() {
    }
}
