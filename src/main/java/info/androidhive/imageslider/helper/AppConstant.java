package info.androidhive.imageslider.helper;

import java.util.Arrays;
import java.util.List;

public class AppConstant {
	public static final int NUM_OF_COLUMNS = 3;

	// Gridview image padding
	public static final int GRID_PADDING = 8;



	// Gallery directory name
	public static final String PHOTO_ALBUM = "Download";

	// supported file formats
	public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg",
			"png");
}
