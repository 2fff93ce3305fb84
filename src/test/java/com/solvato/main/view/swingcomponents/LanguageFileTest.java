package com.solvato.main.view.swingcomponents;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LanguageFileTest {

    private static final String D = "filearchive/dialogs/dialog[@id='itunes_importer_playlist_chooser']/";
    private static final String C = "general/dialogs/jdialog[@id='itunes_chooser']/message[@id='";
    private static final String N = "setup/navigation/button[@id='";
    private static final String W = "widgetchooser/dialogs/message[@id='";
    private static final String U = "middleconsole/userpanel/";

    // as named in src/main, plus the /text or /label the factory adds
    private static final String[] PATHS = {
        "main/frame/title", "main/menu[@id='extras']/text", "main/menu[@id='extras']/item[@id='setup']",
        "general/message[@id='error']", "general/jbutton[@id='apply']/label",
        "general/jbutton[@id='ok']/label", "general/jbutton[@id='cancel']/label",
        C + "no_itunes_found']", C + "unknown_library_format']",
        D + "title", D + "jlabel[@id='select_playlist']/text", D + "message[@id='select_all']",
        D + "message[@id='select_none']", D + "button[@id='import']/label",
        "setup/frame/title", N + "userinterface']/text", N + "audio']/text", N + "mixing']/text",
        N + "filearchive']/text", N + "keymap']/text", N + "control']/text",
        N + "lightcontroller']/text", N + "extras']/text", "setup/audio/message[@id='pro_only']",
        "setup/filearchive/jlabel[@id='itunes_location']/text",
        "setup/filearchive/jlabel[@id='music_library_location']/text",
        "setup/video/jcheckbox[@id='video_mode']/text", "setup/restart/title", "setup/restart/message",
        W + "user']", W + "use_2_widgets']", W + "video_mix_preview']", W + "videos_preview']",
        U + "jlabel[@id='load_image']/text", U + "jlabel/text",
        U + "menu/item[@id='load']", U + "menu/item[@id='remove']",
    };

    @Test
    public void everyMessagePathOfTheCodeHasText() {
        List<String> missing = new ArrayList<>();
        for (String path : PATHS) {
            String text = UMSwingFactory_HC.getUMInstance().createMessageNew(path);
            if (text == null || text.isEmpty())
                missing.add(path);
        }
        assertEquals("[]", missing.toString());
    }
}
