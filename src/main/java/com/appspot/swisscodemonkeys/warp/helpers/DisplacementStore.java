package com.appspot.swisscodemonkeys.warp.helpers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class DisplacementStore {
  private static final String TAG = "f";

  /** Directory where displacement files are stored. */
  private final String directory;

  public DisplacementStore(String directory) {
    this.directory = directory;
  }

  /**
   * Reads warp displacements from the given file.
   *
   * @throws IOException if the file doesn't exist or cannot be read. Callers can use this to interpret the file as not containing a warp.
   */
  private static int[] readDisplacements(String directoryName, String filename) throws IOException {
    String path = directoryName + "/" + filename;

    DataInputStream warpDataInput = null;
    try {
      warpDataInput = new DataInputStream(new BufferedInputStream(new GZIPInputStream(new FileInputStream(path), 0x10000), 0x10000));

      int size = warpDataInput.readInt();
      // A negative count throws NegativeArraySizeException, which is not an IOException and
      // escapes loadDisplacements.
      int[] warpData = new int[size];

      for (int displacementIndex = 0; displacementIndex < size; displacementIndex++) {
        int displacement = warpDataInput.readInt();
        warpData[displacementIndex] = displacement;
      }
      return warpData;
    } finally {
      if (warpDataInput != null) {
        try {
          warpDataInput.close();
        } catch (IOException e) {
          // Ignore failures while closing.
        }
      }
    }
  }

  public final String writeDisplacements(int[] displacements, long id) throws IOException {
    // The file name depends only on id, so writing the same id again replaces the earlier file.
    String filename = "displacement_" + String.valueOf(id);

    String path = directory + "/" + filename;

    DataOutputStream warpOutput = null;
    try {
      // Closing the outer stream also finishes the gzip trailer; an error at that point is
      // passed on to the caller.
      warpOutput = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(path), 0x10000), 0x10000));
      warpOutput.writeInt(displacements.length);
      for (int displacement : displacements) {
        warpOutput.writeInt(displacement);
      }
      warpOutput.flush();
      warpOutput.close();
    } finally {
      if (warpOutput != null) {
        try {
          warpOutput.close();
        } catch (IOException e) {
          // Ignore failures while closing.
        }
      }
    }

    return filename;
  }

  /**
   * Returns null when the name is null or reading fails for any IO reason, such as a missing file,
   * bad gzip data or early EOF.
   */
  public final int[] loadDisplacements(final String filename) {
    if (filename == null) {
      return null;
    }

    try {
      return readDisplacements(directory, filename);
    } catch (IOException e) {
    }
    return null;
  }
}
