/*
 * Round-trips an int array through DisplacementStore in a fresh temporary directory, and checks
 * that a name never written and a null name both load as null.
 */
package com.appspot.swisscodemonkeys.warp.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class DisplacementStoreTest {
  @Test
  public void writtenDisplacementsReadBackAndAMissingFileGivesNull() throws Exception {
    File dir = Files.createTempDirectory("displacements").toFile();
    DisplacementStore store = new DisplacementStore(dir.getPath());
    // Zero, a negative value, a large value and Integer.MIN_VALUE catch any encoding that drops
    // sign or width.
    int[] displacements = {0, -7, 123456, Integer.MIN_VALUE, 42};

    String name = store.writeDisplacements(displacements, 17L);

    assertArrayEquals(displacements, store.loadDisplacements(name));
    // Only the file for id 17 was written, so this name has nothing behind it.
    assertNull(store.loadDisplacements("displacement_18"));
    assertNull(store.loadDisplacements(null));
  }
}
