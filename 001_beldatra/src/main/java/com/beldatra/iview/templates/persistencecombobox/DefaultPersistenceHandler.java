/*
 * Persists one object to a file with Java serialization and reads it back. The public load and
 * save methods build a File from the location's toString and hand off to loadObject and
 * saveObject. They are synchronized because the stream fields are instance state shared between
 * calls. Saving writes a sibling .tmp file, then moves it over the target. Loading returns null
 * for a null location, a missing or empty file, or any read failure.
 */
package com.beldatra.iview.templates.persistencecombobox;

import com.beldatra.iview.util.DebugTracer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class DefaultPersistenceHandler implements PersistenceHandlerInterface {
  private FileInputStream fileInput = null;
  private ObjectInputStream objectInput = null;
  private FileOutputStream fileOutput = null;
  private ObjectOutputStream objectOutput = null;

  public synchronized Object loadPersistenceInformation(Object location) throws
      Exception {
    try {
      if (location == null) {
        DebugTracer.trace("log_client->Statistic->DefaultPersistenceHandler->location is null!");
        return null;
      }
      File file = null;

      file = new File(location.toString());
      return loadObject(file);
    }
    catch (Exception e) {
      DebugTracer.trace(e);
    }
    // Load failures are only traced, so the caller gets null, the same result as a null location
    // or an empty file.
    return null;
  }

  public synchronized void savePersistenceInformation(Object model,
      Object location) throws Exception {
    File file = null;
    file = new File(location.toString());
    saveObject(model, file);

  }

  /**
   * Write errors are traced and reach the caller as IOException, as do failures while closing.
   */
  private void saveObject(Object obj, File file) throws IOException {
    // For a target named prefs.dat, the object goes to prefs.dat.tmp first, so the target is only
    // replaced after writeObject and flush succeed.
    File temp = new File(file.getPath() + ".tmp");
    try {
      fileOutput = new FileOutputStream(temp);
      objectOutput = new ObjectOutputStream(fileOutput);
      objectOutput.writeObject(obj);
      objectOutput.flush();
      objectOutput.close();
      // REPLACE_EXISTING lets the move overwrite an earlier save instead of failing because the
      // target exists.
      Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);

    }

    catch (Exception e) {
      DebugTracer.trace(e);
      throw e;
    }
    finally { // 在finally语句中关闭打开的文件。
      if (fileOutput != null) {
        fileOutput.close();
      }
      if (objectOutput != null) {
        objectOutput.close();
      }
    }
  }

  private Object loadObject(File file) {
    try {
      if (!file.exists()) {
        // A missing file is created empty, so the length check below returns null for it.
        file.createNewFile();
      }
      fileInput = new FileInputStream(file);
      int numByte = fileInput.available();
      // An empty file has no serialization header, and building an ObjectInputStream on it would
      // throw, so it is treated as nothing saved.
      if (numByte == 0) {
        fileInput.close();
        return null;
      }

      objectInput = new ObjectInputStream(fileInput);
      return objectInput.readObject();
    }

    catch (Exception e) {
      DebugTracer.trace(e);
    }
    finally { // 在finally语句中关闭打开的文件。
      try {
        if (objectInput != null) {
          objectInput.close();
        }
        if (fileInput != null) {
          fileInput.close();
        }
      }
      catch (Exception e) {
        DebugTracer.trace(e);
      }

    }
    return null;
  }

}
