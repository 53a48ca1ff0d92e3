package ir.quavolio.postbank.layout;

import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

public class TextWrapper {
	static Paint paint = null;

	/**
	 * Greedy wrap: a word that would push the last line past width starts a new line; each word
	 * keeps a trailing space.
	 */
	private static String wrapWords(String longString, float width, Paint paint) {
		String words[] = longString.split("\\s");
		StringBuilder resultString = new StringBuilder();
		// A leading newline gives the first word an empty line to measure against; replaceFirst
		// removes it on return.
		resultString.append("\n");
		for (int i = 0; i < words.length; i++) {
			float wordLength = paint.measureText(words[i]);
			String lines[] = resultString.toString().split("\n");
			String lastLine = null;
			try {
				lastLine = lines[lines.length - 1];
				float lineLength = paint.measureText(lastLine);
				if (wordLength + lineLength > width)
					resultString.append("\n");
			} catch (Exception e) {
			}
			resultString.append(words[i] + " ");
		}
		return resultString.toString().replaceFirst("\n", "");
	}

	/**
	 * Removes only the last occurrence; the index checks assume a single-character string such as
	 * " ".
	 */
	private static String removeLastOccurrence(String str, String strToBeRemoved) {
		if (str.contains(strToBeRemoved)) {
			int start = str.lastIndexOf(strToBeRemoved);
			int end = start + strToBeRemoved.length();
			if (start == 0) {
				str = str.substring(1);
			} else if (start == str.length() - 1) {
				str = str.substring(0, start);
			} else
				str = str.substring(0, start) + str.substring(end);
		}
		return str;
	}

	/**
	 * Only lines wider than maxWidth are wrapped and justified; the last wrapped line of each
	 * stays ragged.
	 */
	public static void justifyTextView(TextView view, float maxWidth) {

		String text = view.getText().toString();
		paint = view.getPaint();
		/*
		 * Split the text into lines
		 */
		String line = null;

		String[] lines = text.split("\n");

		/*
		 * Apply justifyToWidth to each line
		 */

		for (int i = 0; i < lines.length; i++) {
			if (paint.measureText(lines[i]) > maxWidth) {
				lines[i] = wrapWords(lines[i], maxWidth, paint);

				String innerLines[] = lines[i].split("\n");

				// Stops before the last inner line so a paragraph's final line is not stretched.
				for (int l = 0; l < innerLines.length - 1; l++) {
					line = innerLines[l];
					line = removeLastOccurrence(line, " ");
					line = justifyToWidth(line, maxWidth, paint);
					innerLines[l] = line;
				}
				StringBuilder sBuilder = new StringBuilder();
				for (int l = 0; l < innerLines.length; l++) {
					sBuilder.append(innerLines[l] + (l + 1 < innerLines.length? "\n":""));
				}
				lines[i] = sBuilder.toString();
			}
		}

		/*
		 * Reassemble the text from the justified lines
		 */

		StringBuilder sb = new StringBuilder();
		// Appends a newline after every line, including the last, so the text grows one trailing
		// newline.
		for (String temp : lines)
			sb.append(temp + "\n");

		/*
		 * Now recreate the justified view.
		 */
		view.setGravity(Gravity.RIGHT);
		view.setText(sb);
	}

	/**
	 * Widens spaces one at a time by inserting a marker that is later turned back into a space, so
	 * each replacement adds one extra space.
	 */
	private static String justifyLine(String theString, float maxWidth,
			Paint paint) {

		String justifyMarker = null;

		/*
		 * Pick a random marker that does not already occur in the text
		 */
		float randNum = (float) (Math.random() * 2.12F);
		// Redraws until the marker text is absent, so the final replaceAll touches only inserted
		// markers.
		while (theString.contains(Float.toString(randNum))) {
			randNum = (float) (Math.random() * 2.12F);
		}
		justifyMarker = Float.toString(randNum);

		/*
		 * Insert the marker after a space, one at a time, until the text fills
		 * the width. Each loop the target width grows by the marker width less
		 * a space width, since every marker is turned back into a space at the
		 * end.
		 */
		int insertions = 0;

		// Caps the loop at 100 insertions so a line that can never fill the width still ends.
		while ((paint.measureText(theString) < maxWidth) && (insertions < 100)) {
			try {
				// The marker is used inside a character class and a regex; a failure to match
				// leaves the string unchanged.
				theString = theString.replaceFirst(" ([^" + justifyMarker + "])"
								, " " + justifyMarker + "$1");
			} catch (Exception e) {}
			maxWidth = paint.measureText(justifyMarker) + maxWidth
					- paint.measureText(" ");
			insertions++;
		}
		return theString.replaceAll(justifyMarker, " ");
	}

	private static String justifyToWidth(String theString, float maxWidth,
			Paint paint) {

		String line = theString;
		float fullWidth = paint.measureText(line);

		// Repeats whole passes until the line reaches maxWidth or a pass changes nothing.
		while (fullWidth < maxWidth) {
			String justified = justifyLine(line, maxWidth, paint);
			// no space could be widened, e.g. a line holding a single word
			if (justified.equals(line))
				break;
			line = justified;
			fullWidth = paint.measureText(line);
		}
		return line;
	}
}
