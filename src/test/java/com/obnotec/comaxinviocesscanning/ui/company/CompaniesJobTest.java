/*
 * Runs the company screen end to end under Robolectric on AppTestBase. The flow logs in, filters
 * the list by search text, lets a pick open the camera, feeds it JPEG files and checks what lands
 * under uploads, in a folder per company numbered 1.jpg, 2.jpg and so on. It then leaves through
 * the confirm dialog. The second test taps a company, recreates the activity mid-flow and cancels.
 */
package com.obnotec.comaxinviocesscanning.ui.company;

import android.media.ExifInterface;

import com.obnotec.comaxinviocesscanning.InvoicesScanningApplication;
import com.obnotec.comaxinviocesscanning.R;
import com.obnotec.comaxinviocesscanning.api.INetworkManager;
import com.obnotec.comaxinviocesscanning.database.datasource.CompanyDataSource;
import com.obnotec.comaxinviocesscanning.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import host.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CompaniesJobTest extends AppTestBase {
    /**
     * Matched literally on screen after an accepted photo, so it must equal the displayed text
     * exactly. FAILURE is the message shown for a file that is not an image.
     */
    private static final String SUCCESS = "התמונה נקלטה בהצלחה";
    private static final String FAILURE = "הבקשה נכשלה";

    /**
     * A new BufferedImage has every pixel zero, so this writes an all-black JPEG of that size to a
     * new temp file.
     */
    private static Path jpeg(int width, int height) throws IOException {
        return jpeg(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB));
    }

    private static Path jpeg(BufferedImage image) throws IOException {
        Path file = Files.createTempFile("photo", ".jpg");
        ImageIO.write(image, "jpg", file.toFile());
        return file;
    }

    /** A 64x48 photo, red on the left and blue on the right, that the camera took turned by 270 degrees. */
    private static Path turnedPhoto() throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                // Columns 0 to 31 are red and 32 to 63 blue.
                image.setRGB(x, y, x < 32 ? 0xff0000 : 0x0000ff);
            }
        }
        Path file = jpeg(image);
        // Only the EXIF orientation tag is set and the pixels stay as drawn, so any upright turn
        // in the stored file comes from the app.
        ExifInterface exif = new ExifInterface(file.toString());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_270));
        exif.saveAttributes();
        return file;
    }

    @Test
    public void searchPickPhotographUploadAndExit() throws IOException {
        login("1234", "dana", "secret");
        assertShows("101 - Northern Supplies", "102 - Green Valley Foods", "103 - Coastal Paper");

        // "al" is in two names but not in the first, so two rows stay and nothing is picked.
        device.type("android:id/search_src_text", "al");
        assertShows("102 - Green Valley Foods", "103 - Coastal Paper");
        assertFalse(device.screen().contains("Northern"));
        assertFalse(device.cameraOpen());

        device.type("android:id/search_src_text", "Green");
        assertTrue("a lone match is picked and the camera asked for", device.cameraOpen());
        assertEquals("the pick syncs the organisation's companies", 3, new CompanyDataSource().count());
        Path photo = jpeg(64, 48);
        device.photo(photo);
        assertShows(SUCCESS);
        // The stored file keeps the 64-pixel width.
        assertEquals(64, ImageIO.read(uploads.resolve("302/1.jpg").toFile()).getWidth());
        device.back();
        assertShows("Uploaded images: 1", "[image] image 64x48");

        device.click("btn_take_photo");
        device.photo(turnedPhoto());
        device.back();
        assertShows("Uploaded images: 2");
        BufferedImage upright = ImageIO.read(uploads.resolve("302/2.jpg").toFile());
        // Turning 64x48 by 270 degrees gives 48 wide by 64 high. The low byte of getRGB is blue,
        // and the test asks for above 0x80 rather than 0xff to allow for JPEG blur. Blue at the
        // top-left therefore means the right-hand side now sits at the top.
        assertEquals(48, upright.getWidth());
        assertTrue("the right side is turned to the top", (upright.getRGB(2, 2) & 0xff) > 0x80);

        device.click("btn_take_photo");
        // Text bytes under a .jpg name make the upload fail. The count stays at 2 and no 3.jpg is
        // written.
        Path notAnImage = Files.createTempFile("photo", ".jpg");
        Files.write(notAnImage, "not an image".getBytes());
        device.photo(notAnImage);
        assertShows(FAILURE);
        device.back();
        assertShows("Uploaded images: 2");
        assertFalse(Files.exists(uploads.resolve("302/3.jpg")));

        device.back();
        assertShows("Are you sure you want to proceed?");
        device.click("Yes");
        assertTrue(device.current() instanceof LoginActivity);
    }

    @Test
    public void aTappedCompanyOpensTheCameraAndCancelAsksBeforeLeaving() throws IOException {
        login("1234", "dana", "secret");
        device.click("101 - Northern Supplies");
        assertTrue(device.cameraOpen());
        INetworkManager network = InvoicesScanningApplication.getInstance().getNetworkManager();
        // recreate rebuilds the activity as a configuration change would. The network manager must
        // be the same instance afterwards.
        device.recreate();
        assertSame("a rotation keeps the network running", network, InvoicesScanningApplication.getInstance().getNetworkManager());
        device.photo(jpeg(40, 30));
        assertShows(SUCCESS);
        assertTrue(Files.exists(uploads.resolve("301/1.jpg")));
        device.back();
        assertShows("[image] image 40x30");
        device.click("cancel");
        assertShows("Are you sure you want to proceed?");
        // The dialog's title is swapped for R.string.alert before answering No, and that answer
        // must still leave CompaniesActivity in front.
        device.topDialog().setTitle(R.string.alert);
        device.click("No");
        assertTrue(device.current() instanceof CompaniesActivity);
    }
}
