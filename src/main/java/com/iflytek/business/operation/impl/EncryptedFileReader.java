/*
 * Supplies bytes through DataReader.read by loading a whole file into memory and passing it with
 * the int key to OperationManager.encrypt. The encrypted bytes are then wrapped by
 * OperationManager.buildContent together with the content key, content id and task given to the
 * constructor. Nothing is cached, so each read call reads the file again.
 */
package com.iflytek.business.operation.impl;

import com.iflytek.http.interfaces.DataReader;
import com.iflytek.util.log.Logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

final class EncryptedFileReader
  implements DataReader
{
  final String contentId;
  final String contentKey;
  final String filePath;
  final int key;
  final OperationManager operationManager;
  final OperationTask task;

  EncryptedFileReader(OperationManager operationManager, String filePath, int key, String contentKey, String contentId, OperationTask task)
  {
    this.operationManager = operationManager;
    this.filePath = filePath;
    this.key = key;
    this.contentKey = contentKey;
    this.contentId = contentId;
    this.task = task;
  }

  @Override
  public final byte[] read()
  {
    byte[] result = null;
    File file = new File(this.filePath);
    // Null is returned for a missing or empty file, for an IOException, or for a file that ends
    // before its reported length is read. Encryption runs only after a full read.
    if ((file.exists()) && (file.length() != 0L))
    {
      FileInputStream stream = null;
      byte[] content;
      try
      {
        stream = new FileInputStream(file);
        content = new byte[(int)file.length()];
        int offset = 0;
        // A read call may return fewer bytes than asked, so this loops until the array is full.
        // The finally block closes the stream on every exit, early returns included.
        while (offset < content.length)
        {
          int count = stream.read(content, offset, content.length - offset);
          if (count < 0)
            return result;
          offset += count;
        }
        if (Logging.isDebugLogging())
          Logging.d(OperationManager.TAG, "file filelen : " + (int)file.length());
      }
      catch (IOException e)
      {
        return result;
      }
      finally
      {
        if (stream != null)
        {
          try
          {
            stream.close();
          }
          catch (IOException e)
          {
          }
        }
      }
      if (Logging.isDebugLogging())
        Logging.d(OperationManager.TAG, "before encrypt | content size = " + content.length);
      byte[] encrypted = OperationManager.encrypt(content, this.key);
      result = OperationManager.buildContent(this.contentKey, this.contentId, this.task, encrypted);
    }
    return result;
  }
}
