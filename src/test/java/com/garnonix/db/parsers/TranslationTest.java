/*
 * Robolectric tests of GoogleTranTextParser and TransUtils. The first test feeds three Google
 * translate responses to one parser, checks the map each parse leaves, and then reads the
 * translation database to check that the mappings were stored in order. The second test checks
 * language code mapping, asset and file reading, and applying a locale to a context.
 */
package com.garnonix.db.parsers;

import static org.junit.Assert.*;

import android.content.Context;

import com.garnonix.R;
import com.garnonix.db.cls.TranslationDBMgr;
import com.garnonix.db.utils.TransUtils;
import com.models.vod.db.gens.TransTextItemDao;
import com.prinolix.db.cls.GeenDaoDB;
import com.translate.datas.TransTextItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TranslationTest {

    @Test
    @SuppressWarnings("unchecked")
    public void parseStoresPerLineOrSingleLineTranslations() {
        Context ctx = RuntimeEnvironment.getApplication();
        GoogleTranTextParser parser = new GoogleTranTextParser();

        // Each inner pair holds the translated text and then the source text. With "\n" as
        // separator, the source lines "Hello" and "World" each match a segment, so two entries are
        // kept, without the trailing newline or the leading space.
        parser.parse(ctx, "Hello\nWorld", "en", "[[[\"Bonjour\\n\",\"Hello\\n\"],[\" Monde\",\"World\"],[null]],null,\"en\"]", "fr", "\n");
        assertEquals(2, parser.getTranTextNum());
        assertEquals("Bonjour", parser.getTranTextMap().get("Hello"));
        assertEquals("Monde", parser.getTranTextMap().get("World"));

        // One segment covers both source lines and cannot be matched to either line, so nothing is
        // stored and the count is 0.
        parser.parse(ctx, "Hello\nWorld", "en", "[[[\"Bonjour tout le monde\",\"Hello World\"]]]", "fr", "\n");
        assertEquals(0, parser.getTranTextNum());
        assertTrue(parser.getTranTextMap().isEmpty());

        // With an empty separator, the segments "Guten " and "Morgen" are joined into one
        // translation, stored under the single-line key string.
        parser.parse(ctx, "Good morning", "en", "[[[\"Guten \",\"Good \"],[\"Morgen\",\"morning\"]]]", "de", "");
        assertEquals(1, parser.getTranTextNum());
        String key = ctx.getString(R.string.google_translation_single_line_key);
        assertEquals("Guten Morgen", parser.getTranTextMap().get(key));
        parser.release();
        // After release the parser has no map, so getTranTextMap returns null.
        assertNull(parser.getTranTextMap());

        TranslationDBMgr.Ins();
        TransTextItemDao dao = new GeenDaoDB(TranslationDBMgr.DB_NAME).getRDaoSession().getTransTextItemDao();
        List<TransTextItem> rows = dao.loadAll();
        // Rows 0 and 1 come from the first parse and row 2 from the third; the second parse adds
        // no row, which gives three rows.
        assertEquals(3, rows.size());
        assertEquals("Monde", rows.get(1).dstText);
        assertEquals("Good morning", rows.get(2).srcText);
        assertEquals("Guten Morgen", rows.get(2).dstText);
        assertEquals("de", rows.get(2).dstLang);
    }

    @Test
    public void languageHelpersAndCountryAsset() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Traditional Chinese tags map to zh-TW and simplified ones to zh-CN, even with a TW
        // region (zh-Hans-TW). Other languages keep only the language part, so fr-CA gives fr.
        assertEquals("zh-TW", TransUtils.getDstLang(ctx, "zh-TW"));
        assertEquals("zh-TW", TransUtils.getDstLang(ctx, "zh-Hant"));
        assertEquals("zh-TW", TransUtils.getDstLang(ctx, "zh-HK"));
        assertEquals("zh-CN", TransUtils.getDstLang(ctx, "zh-CN"));
        assertEquals("zh-CN", TransUtils.getDstLang(ctx, "zh-Hans-TW"));
        assertEquals("fr", TransUtils.getDstLang(ctx, "fr-CA"));
        assertTrue(TransUtils.isCN("zh-CN"));
        assertTrue(TransUtils.isContainChinese("abc中"));
        assertFalse(TransUtils.isContainUpperCase("abc"));

        String shipped = new String(Files.readAllBytes(Paths.get("src/main/assets/translation/country_code.json")),
                StandardCharsets.UTF_8);
        // The asset text must equal the shipped file's bytes decoded as UTF-8.
        assertEquals(shipped, TransUtils.getFileContentForAssets(ctx, "translation/country_code.json"));
        List<String> codes = TransUtils.getCountryCodeList(ctx);
        assertEquals("en", codes.get(0));
        assertTrue(codes.contains("zh-TW"));
        assertEquals("fr", TransUtils.loadLanguageContext(ctx, "fr").getResources().getConfiguration().getLocales().get(0).getLanguage());

        // a character whose bytes cross the 1024-byte read boundary stays whole
        File split = new File(ctx.getFilesDir(), "split.txt");
        // In UTF-8, the 1023 "a" bytes fill offsets 0 to 1022, and the first Chinese character
        // then takes bytes 1023 to 1025.
        byte[] bytes = ("a".repeat(1023) + "中文").getBytes();
        Files.write(split.toPath(), bytes);
        assertEquals(new String(bytes), TransUtils.getFileContentForPath(split.getPath()));

        // The cancel string is read before French is applied and must differ afterwards, which
        // shows applyLanguage changes ctx's own resources.
        String cancel = ctx.getString(android.R.string.cancel);
        TransUtils.applyLanguage(ctx, Locale.FRENCH);
        assertNotEquals(cancel, ctx.getString(android.R.string.cancel));
    }
}
