/*
 * Maps FileType ordinals to case numbers 1 through 10, in the order PPT, PDF, WORD, MP3, MP4, JPG,
 * PNG, JPEG, BMP, GIF, and builds the table once at class initialization.
 */
package app.torvotra.switchmap.file;

import com.valvoza.teacher.ui.torvotra.model.FileType;

public final class FileTypeSwitchMap {

    public static final int[] $SwitchMap$com$valvoza$teacher$ui$torvotra$model$FileType;

    static
    {
        // Sizing by values().length makes every constant's ordinal a valid index, and any constant
        // with no assignment below, including a newly added one, keeps the default 0; for example,
        // GIF's slot holds 10.
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$FileType = new int[FileType.values().length];
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$FileType[FileType.PPT.ordinal()] = 1;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$FileType[FileType.PDF.ordinal()] = 2;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$FileType[FileType.WORD.ordinal()] = 3;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$FileType[FileType.MP3.ordinal()] = 4;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$FileType[FileType.MP4.ordinal()] = 5;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$FileType[FileType.JPG.ordinal()] = 6;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$FileType[FileType.PNG.ordinal()] = 7;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$FileType[FileType.JPEG.ordinal()] = 8;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$FileType[FileType.BMP.ordinal()] = 9;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$FileType[FileType.GIF.ordinal()] = 10;
    }
}
