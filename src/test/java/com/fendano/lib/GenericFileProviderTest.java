/*
 * Checks that a file in the app's files directory can be shared through the FileProvider for the
 * authority com.welvolia.guitar.fileprovider. The file's content URI carries the files path
 * segment, and reading that URI through the content resolver returns the file's bytes.
 */
package com.fendano.lib;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GenericFileProviderTest {
    @Test
    public void anotherAppReadsASharedFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "song.txt");
        Files.write(file.toPath(), "riff".getBytes(StandardCharsets.UTF_8));

        Uri uri = FileProvider.getUriForFile(context, "com.welvolia.guitar.fileprovider", file);

        // The files segment is the name that the provider's path configuration gives the files
        // directory.
        assertEquals("content://com.welvolia.guitar.fileprovider/files/song.txt", uri.toString());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            assertEquals("riff", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
