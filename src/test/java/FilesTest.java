/*
 * Drives the phone program through its SMS, camera, video, file transfer, album upload and photo
 * view flows, and checks what reaches the server, the peer bob, the SMS log or the card folder.
 * prepare() rebuilds the card folder: it deletes files the tests write and puts a small PNG and a
 * 7000-byte text file there, and it adds the account carl as anna's contact. Each test presses
 * keys, commands and picks on the phone, then checks records, payloads or bytes. The transfer
 * helpers must run in protocol order: bob takes the offer, then accepts it, then takes each chunk
 * and acknowledges it.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;

import server.Payload;
import server.Script;

/**
 * Files, photos, video and SMS. The phone's camera, files and SMS are the stand-ins in stubs/:
 * its files live under target/phone-home (user.home), the SMS it sends go to target/sms.log. The
 * other user is a Peer.
 */
public class FilesTest extends StandIn {
    /** The phone's memory card "c/", with a photo and a text file on it; the tests' own files go. */
    private File card;
    /**
     * PNG bytes of photo.png on the card; saved, received, uploaded and album bytes are all
     * compared against this array.
     */
    private byte[] photo;
    /**
     * 7000 bytes of 'n', so the size prompt shows 7000 / 1000 = 7 KB and the transfer ends after
     * exactly 7000 bytes.
     */
    private byte[] notes;

    protected void prepare() throws Exception {
        // The phone lists this folder as its "c/" root in the file picker; mkdirs lets the first
        // run start from nothing.
        card = new File(System.getProperty("user.home"), ".microemulator/filesystem/c");
        card.mkdirs();
        // These names are written by the tests, and waits such as saved.length() == photo.length
        // could pass on a leftover file from an earlier run, so they are removed first.
        for (String made : new String[] {"saved.png", "from-bob.png", "big.png"}) {
            new File(card, made).delete();
        }
        photo = png(16, 12);
        Files.write(new File(card, "photo.png").toPath(), photo);
        // Filled with one repeated letter, so a chunk that is wrong, missing or doubled changes
        // the bytes that assertArrayEquals compares.
        notes = new byte[7000];
        Arrays.fill(notes, (byte) 'n');
        Files.write(new File(card, "notes.txt").toPath(), notes);
        // carl is a contact of anna in the group Friends, so the forwarding test can pick him
        // beside bob.
        server.addAccount("carl", "secret3");
        server.addContact("anna", "Friends", "carl");
    }

    @Before
    public void setUp() throws Exception {
        bobOnline();
    }

    /**
     * Builds a smooth gradient that PNG compresses well; at 16×12 the photo's encoded size must
     * stay under 1000 bytes, since the forwarding test expects "(0 KB)" in its prompt.
     */
    private static byte[] png(int w, int h) throws Exception {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Packs 0xRRGGBB: red x*6, green y*8, blue 128; for example x=2, y=3 gives red 12,
                // green 24 and blue 128.
                image.setRGB(x, y, x * 6 << 16 | y * 8 << 8 | 128);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A photo of random pixels, which does not compress: several upload chunks. */
    private static byte[] noise(int w, int h) throws Exception {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // The fixed seed gives the same pixels, so the same PNG size and KB prompt, on every run.
        java.util.Random random = new java.util.Random(1);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** What the SMS stand-in has logged: one line "to<TAB>text" per message sent. */
    private static String smsLog() {
        File log = new File(System.getProperty("vitalk.sms.log"));
        try {
            // A log that does not exist yet reads as "", so a test's before-length of 0 still lets
            // substring isolate the new line.
            return log.exists() ? new String(Files.readAllBytes(log.toPath()), "UTF-8") : "";
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for the chat on top to show this text (its lines are wrapped to the screen). */
    private void waitForText(String text) {
        // The wrapped lines are joined with single spaces, so a text broken across two lines at a
        // space still matches.
        phone.waitFor(text, () -> String.join(" ", phone.chat()).contains(text));
    }

    private void waitForCommand(String label) {
        phone.waitFor("the command " + label, () -> phone.commandLabels().contains(label));
    }

    /** Bob takes an offer from anna (238/13): its name and size. */
    private Object[] offerToBob() {
        // Payload fields must be read in the order they were written: first the sender, then the
        // file name and its size.
        Payload offer = bob.await(238, 13, 5000);
        assertEquals("anna", offer.readText());
        return new Object[] {offer.readText(), offer.readInt()};
    }

    /** Bob accepts anna's offer and takes its first chunk. */
    private byte[] bobAcceptsFirstChunk() {
        // The true flag and anna's name answer the offer; the first chunk (239/13) then comes back
        // with anna's name ahead of its bytes.
        bob.send(237, 13, true, "anna");
        Payload chunk = bob.await(239, 13, 5000);
        assertEquals("anna", chunk.readText());
        return chunk.readBytes();
    }

    /** Bob takes each chunk of a file of this size and acknowledges it (241/13). */
    private byte[] bobReceives(int size) throws Exception {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // Waits until at least size bytes have arrived, acknowledging each chunk before waiting
        // for the next; bytes past size stay in the result, so assertArrayEquals would still
        // notice them.
        while (file.size() < size) {
            Payload chunk = bob.await(239, 13, 5000);
            assertEquals("anna", chunk.readText());
            file.write(chunk.readBytes());
            bob.send(241, 13, "anna");
        }
        return file.toByteArray();
    }

    @Test
    public void forgotPasswordSendsTheRecoverySms() {
        // The log is kept between tests, so only what it grows by after this point is compared.
        String before = smsLog();
        // Types the user name, moves five places down and fires; the server must then see a 60/14
        // record that starts with "anna".
        phone.type("anna").keys(Phone.DOWN, 5).key(Phone.FIRE);
        assertNotNull(server.waitFor(r -> r.is(60, 14) && "anna".equals(r.fields.get(0)), 5000));
        phone.waitForPopup("Send SMS: VT PASS anna => sms://8055");
        // The left soft key confirms the SMS that the popup names.
        phone.key(Phone.LEFT_SOFT);
        phone.waitFor("the SMS", () -> smsLog().length() > before.length());
        // The new line has the form "number<TAB>text\n", as the log helper reads it.
        assertEquals("8055\tVT PASS anna\n", smsLog().substring(before.length()));
        phone.waitForPopup("SMS sent.");
        phone.key(Phone.FIRE);
        assertNull(phone.popup());
    }

    @Test
    public void theShopPageAsksToSendAnSms() {
        String before = smsLog();
        // '*' opens the home grid titled Vitalk, and slot 11 leads to the Shop page.
        phone.key('*').waitForTitle("Vitalk").openHomeSlot(11).waitForTitle("Shop");
        phone.choose("Buy");
        assertEquals("SMS: VT BUY => sms://8055", phone.popup());
        phone.key(Phone.LEFT_SOFT);
        phone.waitFor("the SMS", () -> smsLog().length() > before.length());
        assertEquals("8055\tVT BUY\n", smsLog().substring(before.length()));
        phone.waitForPopup("SMS sent.");
    }

    @Test
    public void aPhotoIsTakenAndSentToTheChat() throws Exception {
        phone.logIn("anna", "secret1");
        openChatWithBob();
        phone.choose("More").choose("Take photo");
        waitForCommand("Capture");
        phone.command("Capture");
        // The capture is done once the title shows a .png name; that name is reused in the offered
        // file name "bob - <name>".
        phone.waitFor("the photo", () -> phone.title().endsWith(".png"));
        String name = phone.title();
        phone.key(Phone.FIRE);
        // The popup text is passed as the assertion message, so a failure shows the prompt that
        // did appear.
        assertTrue(phone.popup(), phone.popup().startsWith("Send to bob file bob - " + name));
        phone.key(Phone.FIRE);
        Object[] offer = offerToBob();
        assertEquals("bob - " + name, offer[0]);
        assertEquals("bob", phone.title());
        // ISO-8859-1 maps each byte to one char, so the PNG signature byte 0x89 becomes U+0089
        // followed by "PNG".
        assertEquals("\u0089PNG", new String(bobAcceptsFirstChunk(), 0, 4, "ISO-8859-1"));
    }

    @Test
    public void aVideoIsRecordedAndSentToTheChat() throws Exception {
        phone.logIn("anna", "secret1");
        openChatWithBob();
        phone.choose("More").choose("Record video");
        waitForCommand("Start");
        phone.command("Start");
        // Records for 400 ms, so the clip has some content before Stop.
        Phone.pause(400);
        phone.command("Stop");
        // Stop leads to the form titled "Record video", where the field below the first item takes
        // the clip's name.
        phone.waitFor("the recording form", () -> "Record video".equals(phone.current().getTitle()));
        phone.key(Phone.DOWN);
        phone.field().setString("clip");
        phone.command("Send");
        assertTrue(phone.popup(), phone.popup().startsWith("Send to bob file clip.3gp ("));
        phone.key(Phone.FIRE);
        Object[] offer = offerToBob();
        assertEquals("clip.3gp", offer[0]);
        byte[] clip = bobAcceptsFirstChunk();
        // The first chunk equals the offered size, so the whole clip comes in a single chunk.
        assertEquals(offer[1], clip.length);
        // In a 3GP file, bytes 4 to 11 hold the box type "ftyp" and the brand "3gp4".
        assertEquals("ftyp3gp4", new String(clip, 4, 8, "ISO-8859-1"));
    }

    @Test
    public void aFileIsSentInChunksOrDeclined() throws Exception {
        phone.logIn("anna", "secret1");
        openChatWithBob();
        phone.choose("More").choose("Send file");
        phone.pick("c/").command("Enter").pick("notes.txt").command("Open");
        phone.waitFor("the size confirm", () -> phone.popup() != null);
        // FIRE answers the prompt by going on with the send, and bob's offer then follows.
        assertEquals("notes.txt (7 KB). Cancel sending?", phone.popup());
        phone.key(Phone.FIRE);
        assertEquals(Arrays.asList("notes.txt", 7000), Arrays.asList(offerToBob()));
        // Here bob accepts by hand rather than with bobAcceptsFirstChunk, because bobReceives
        // waits for the first chunk too.
        bob.send(237, 13, true, "anna");
        assertArrayEquals(notes, bobReceives(7000));
        waitForText("File sent to bob!");

        phone.choose("More").choose("Send file");
        // Each pass enters c/ and goes back up, two listings per pass, so the picker has to keep
        // working across many listings in one run.
        for (int i = 0; i < 7; i++) { // over 15 listings in one run
            phone.pick("c/").command("Enter").pick("..").command("Enter");
        }
        phone.pick("c/").command("Enter").pick("photo.png").command("Open");
        phone.waitFor("the size confirm", () -> phone.popup() != null);
        phone.key(Phone.FIRE);
        offerToBob();
        // The false flag declines; the phone must then show the refusal in the chat.
        bob.send(237, 13, false, "anna");
        waitForText("bob declined the file.");
    }

    @Test
    public void aFileFromBobIsTakenInChunksAndSavedOrDeclined() throws Exception {
        phone.logIn("anna", "secret1");
        // bob offers anna photo.png with its exact size, and the phone answers true before its own
        // popup appears.
        bob.send(238, 13, "photo.png", photo.length, "anna");
        Payload answer = bob.await(237, 13, 5000);
        assertEquals("anna", answer.readText());
        assertTrue(answer.readBool());
        phone.waitForPopup("bob: photo.png (" + photo.length + " bytes)");
        phone.key(Phone.LEFT_SOFT);
        // Integer halving; the second chunk runs from half to the end, so an odd length loses no
        // byte.
        int half = photo.length / 2;
        bob.send(239, 13, Arrays.copyOfRange(photo, 0, half), "anna");
        // The phone acknowledges the first half with 241/13 before bob sends the rest.
        assertEquals("anna", bob.await(241, 13, 5000).readText());
        bob.send(239, 13, Arrays.copyOfRange(photo, half, photo.length), "anna");
        waitForText("File received from bob!");
        phone.waitForPopup("File from bob: photo.png (" + photo.length + " bytes)");
        // The right soft key on the received-file popup opens the name form for saving.
        phone.key(Phone.RIGHT_SOFT);
        phone.waitFor("the name form", () -> "File name".equals(phone.current().getTitle()));
        phone.field().setString("from-bob.png");
        phone.command("OK");
        // The file is expected in the card folder itself, so the bytes are read back from
        // card/from-bob.png.
        phone.pick("c/").command("Enter").pick("..").command("Save");
        File saved = new File(card, "from-bob.png");
        phone.waitFor("the saved file", () -> saved.length() == photo.length);
        assertArrayEquals(photo, Files.readAllBytes(saved.toPath()));

        // 9000 bytes are shown as "9 KBs"; the right soft key here refuses the file, so the second
        // answer to bob carries false.
        bob.send(238, 13, "big.bin", 9000, "anna");
        bob.await(237, 13, 5000);
        phone.waitForPopup("bob: big.bin (9 KBs)");
        phone.key(Phone.RIGHT_SOFT);
        answer = bob.await(237, 13, 5000);
        answer.readText();
        assertFalse(answer.readBool());
    }

    @Test
    public void aPhotoIsUploadedToTheAlbumFromThePhotosPage() throws Exception {
        // 80×80 random pixels compress badly, so the upload needs several 5003/37 chunks.
        byte[] big = noise(80, 80);
        Files.write(new File(card, "big.png").toPath(), big);
        phone.logIn("anna", "secret1");
        phone.key('*').waitForTitle("Vitalk").openHomeSlot(5).waitForTitle("Photos");
        chooseGame("Upload a photo");
        phone.pick("c/").command("Enter").pick("big.png").command("Enter");
        // big.length / 1000 is integer division, so the KB figure in the prompt is rounded down.
        phone.waitForPopup("big.png (" + big.length / 1000 + " KB). Cancel sending?");
        phone.key(Phone.FIRE);
        phone.waitForTitle("Foto");
        phone.key(Phone.FIRE);
        // The upload first announces the total length in 5002/37, then sends 5003/37 chunks; the
        // one whose third field is true is waited for as the last.
        assertNotNull(server.waitFor(r -> r.is(5002, 37) && r.fields.get(0).equals(big.length), 5000));
        assertNotNull(server.waitFor(r -> r.is(5003, 37) && (Boolean) r.fields.get(2), 5000));
        phone.waitForPopup("Uploading: 100%");
        ByteArrayOutputStream uploaded = new ByteArrayOutputStream();
        // Joins the byte field of every 5003/37 record in the order the server received them, so
        // equality proves that no chunk is missing, repeated or reordered.
        for (server.Record r : server.received()) {
            if (r.is(5003, 37)) {
                uploaded.write((byte[]) r.fields.get(1));
            }
        }
        assertArrayEquals(big, uploaded.toByteArray());
    }

    @Test
    public void aContactsAlbumOpensFromTheContactListAndTheChat() throws Exception {
        for (byte[] entry : new byte[][] {photo, notes}) { // a plain file too: a line, not a photo
            // bob announces each entry's length; the reply's text is the upload name that his
            // single 5003/37 chunk must carry, with true as its last field.
            bob.send(5002, 37, entry.length);
            String upload = bob.await(5002, 37, 5000).readText();
            bob.send(5003, 37, upload, entry, true);
            bob.await(5003, 37, 5000);
        }
        phone.logIn("anna", "secret1");
        // DOWN and FIRE open the first contact's menu, bob's here, where "Photo album" requests
        // his album.
        phone.key(Phone.DOWN).key(Phone.FIRE).choose("Photo album");
        phone.waitFor("bob's album", () -> "Album: bob".equals(phone.title()));
        assertEquals("Request sent.", phone.popup());
        phone.key(Phone.FIRE).key(Phone.RIGHT_SOFT);
        phone.waitForTitle("Contacts");
        phone.key(Phone.FIRE).choose("Chat");
        phone.waitForTitle("bob");
        phone.choose("Photo album");
        phone.waitFor("bob's album", () -> "Album: bob".equals(phone.title()));
        // The album screen's items are read by reflection; the first holds the photo, which was
        // uploaded before the text file.
        Object photoItem = ((java.util.Vector) phone.get(phone.screen(), "items")).elementAt(0);
        assertArrayEquals(photo, (byte[]) phone.get(photoItem, "data"));
        phone.key(Phone.FIRE).key(Phone.RIGHT_SOFT);
        phone.waitForTitle("bob");
        phone.choose("Photo");
        phone.waitForTitle("Album: bob");
    }

    /** A server page with this photo on it; the photo is chosen. */
    private void openPagePhoto(byte[] png) {
        phone.logIn("anna", "secret1");
        // A server page with form 9200 titled "Photos" and one photo item, sent to anna as 115/2.
        server.send("anna", 115, 2, new Script().form("Photos", 9200, true).photo(9200, 1, png).end());
        phone.waitForTitle("Photos");
        phone.key(Phone.FIRE);
        // FIRE opens the photo full screen; its title then ends in .png.
        phone.waitFor("the photo", () -> phone.title().endsWith(".png"));
    }

    @Test
    public void aPhotoOnAPageIsViewedFullScreenAndPanned() throws Exception {
        // 400×600 is larger than the screen, so the view can pan.
        openPagePhoto(png(400, 600));
        Object view = phone.screen();
        phone.keys(Phone.DOWN, 3).keys(Phone.RIGHT, 2);
        phone.waitFor("the pan", () -> (Integer) phone.get(view, "panY") > 0 && (Integer) phone.get(view, "panX") > 0);
        // Waits until the pan has reached its target on both axes, so the drags below start from a
        // settled position.
        phone.waitFor("its end", () -> phone.get(view, "panX").equals(phone.get(view, "targetX"))
                && phone.get(view, "panY").equals(phone.get(view, "targetY")));
        int x = (Integer) phone.get(view, "panX"), y = (Integer) phone.get(view, "panY");
        phone.drag(100, 150, 98, 148).drag(60, 100, 58, 98); // two strokes, each 2 pixels up and left
        // Each stroke moves 2 pixels up and left and the pan grows by 2 on each axis, so two
        // strokes give x + 4 and y + 4.
        assertEquals(Arrays.asList(x + 4, y + 4), Arrays.asList(phone.get(view, "panX"), phone.get(view, "panY")));
        // The left soft key leaves the full-screen view and returns to the page.
        phone.key(Phone.LEFT_SOFT);
        assertEquals("Photos", phone.title());
        // A photo that does not decode is left out; the rest of its page still comes.
        server.send("anna", 115, 2, new Script().form("Broken", 9201, true).photo(9201, 2, new byte[] {1, 2, 3})
                .text(9201, "After the photo").closeKey(9201).end());
        phone.waitForTitle("Broken");
        phone.waitFor("the line after the photo", () -> phone.lines().contains("After the photo"));
        phone.key(Phone.RIGHT_SOFT);
        phone.waitForTitle("Photos");
    }

    @Test
    public void aPhotoIsSavedToThePhone() throws Exception {
        // The photo is written as bytes into the page, so the saved file must match those bytes
        // exactly.
        openPagePhoto(photo);
        // On the full-screen photo, the right soft key opens the name form for saving.
        phone.key(Phone.RIGHT_SOFT);
        phone.waitFor("the name form", () -> "File name".equals(phone.current().getTitle()));
        phone.field().setString("saved.png");
        phone.command("OK");
        phone.pick("c/").command("Enter").pick("..").command("Save");
        File saved = new File(card, "saved.png");
        phone.waitFor("the saved file", () -> saved.length() == photo.length);
        assertArrayEquals(photo, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aPickedPhotoIsForwardedToSeveralContacts() throws Exception {
        // carl logs in as a second peer on the same server port, so an offer to him can be
        // awaited.
        Peer carl = new Peer(server.port());
        carl.login("carl", "secret3");
        phone.logIn("anna", "secret1");
        openChatWithBob();
        phone.choose("More").choose("Send file");
        phone.pick("c/").command("Enter").pick("photo.png").command("Enter");
        // The photo is under 1000 bytes, so the prompt shows 0 KB.
        phone.waitForPopup("photo.png (0 KB). Cancel sending?");
        phone.key(Phone.FIRE);
        phone.waitForTitle("photo.png");
        phone.key(Phone.FIRE);
        phone.waitFor("the contact choice", () -> "photo.png".equals(phone.title()) && phone.contacts() != null);
        // Marks two contacts, one at each DOWN and FIRE, then sends with the right soft key; both
        // bob and carl must then get the offer.
        phone.key(Phone.DOWN).key(Phone.FIRE).key(Phone.DOWN).key(Phone.FIRE).key(Phone.RIGHT_SOFT);
        assertEquals(Arrays.asList("photo.png", photo.length), Arrays.asList(offerToBob()));
        Payload offer = carl.await(238, 13, 5000);
        assertEquals(Arrays.asList("anna", "photo.png", photo.length),
                Arrays.asList(offer.readText(), offer.readText(), offer.readInt()));
        // carl belongs to this test alone, so it is closed here.
        carl.close();
    }
}
