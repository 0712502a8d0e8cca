package cn.calbetor.uploadSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.ralrofen.info.AppTest;
import com.ralrofen.info.CardDetailActivity;
import com.ralrofen.info.R;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

import ocr.OcrCloud;

/** The card cloud through OcrServer, against the cloud stand-in (tesseract recognises the pictures). */
public class OcrServerTest extends AppTest {
	static final String KEY = "ralrofen", SECRET = "Cloudin-Card-2014";

	@BeforeClass
	public static void startCloud() throws Exception {
		OcrCloud.start(8081);
	}

	private OcrServer server() {
		return OcrServer.getServer((Application) app());
	}

	/** Authenticates and returns the code and message. */
	private Object[] authenticate(String secret) {
		AtomicReference<Object[]> back = new AtomicReference<>();
		server().authenticate(KEY, secret, "7", (code, message) -> back.set(new Object[] { code, message }));
		assertTrue(waitFor(() -> back.get() != null));
		return back.get();
	}

	@Test
	public void uploadedCardComesBackRecognisedAndShown() throws Exception {
		assertEquals(0, authenticate(SECRET)[0]);
		// A card drawn with java.awt (Robolectric's Bitmap does not rasterise text)
		System.setProperty("java.awt.headless", "true");
		BufferedImage img = new BufferedImage(1000, 420, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 1000, 420);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 36));
		String[] lines = { "Zhang Wei", "Sales Manager", "Ralrofen Trading Co., Ltd.", "Mobile: 13812345678",
				"Email: zhang.wei@ralrofen.com" };
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], 60, 70 + i * 70);
		}
		File pic = File.createTempFile("card", ".jpg");
		ImageIO.write(img, "jpg", pic);

		String uuid = UUID.randomUUID().toString();
		AtomicReference<OcrCard[]> cards = new AtomicReference<>();
		server().uploadPicture(uuid, pic, (code, message, result) -> cards.set(code == 0 ? result : new OcrCard[0]));
		assertTrue(waitFor(() -> cards.get() != null));
		OcrCard card = cards.get()[0];
		assertEquals(uuid, card.uuid);
		assertEquals("Zhang Wei", card.name);
		assertEquals("13812345678", card.mobile1);
		assertEquals("zhang.wei@ralrofen.com", card.email);
		assertEquals("Ralrofen Trading Co., Ltd.", card.cname);

		CardDetailActivity detail = start(CardDetailActivity.class,
				new Intent(app(), CardDetailActivity.class).putExtra("uuid", uuid));
		EditText name = (EditText) detail.findViewById(R.id.calbetor_card_detail_name_et);
		assertTrue(waitFor(() -> "Zhang Wei".equals(name.getText().toString())));
		assertEquals("Sales Manager", ((EditText) detail.findViewById(R.id.calbetor_card_detail_duty_et)).getText().toString());
	}

	@Test
	public void badSignatureIsRefused() {
		Object[] back = authenticate("wrong-secret");
		assertEquals(OcrErrorCode.ERROR_SERVER, back[0]);
		assertEquals("签名错误", back[1]);
		assertFalse(server().isAuthenticated());
	}

	@Test
	public void secondRequestWhileOneRunsIsRefused() {
		assertEquals(0, authenticate(SECRET)[0]);
		AtomicReference<Integer> first = new AtomicReference<>(), second = new AtomicReference<>();
		server().getData(0, (code, message, cards) -> first.set(code));
		server().getData(0, (code, message, cards) -> second.set(code));
		assertEquals(Integer.valueOf(OcrErrorCode.ERROR_REQUEST), second.get());
		assertTrue(waitFor(() -> first.get() != null));
		assertEquals(Integer.valueOf(0), first.get());
	}
}
