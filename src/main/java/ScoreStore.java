/*
 * Keeps a five-entry high-score table for each game mode, plus a sound setting and a saved level,
 * all stored as record 1 of the record store "dots". open builds the instance, whose constructor
 * loads the record and creates an empty one on first run. addScore inserts into a mode's table,
 * qualifies tests whether a score would get in, and save writes everything back. The record holds
 * five ints (sound setting, saved level and the three entry counts), followed by each table's
 * entries as pairs of UTF name and UTF decimal score, in table order.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreStore
{
	public String[] mode1Names;
	public String[] mode2Names;
	public String[] mode3Names;

	public int[] mode1Scores;
	public int[] mode2Scores;
	public int[] mode3Scores;

	/**
	 * Number of filled entries at the front of each table; load reads exactly this many pairs per
	 * table.
	 */
	private int mode1Count;
	private int mode2Count;
	private int mode3Count;

	private static ScoreStore instance;
	public int savedLevel;
	public int soundSetting;

	public final synchronized void save()
	    throws IOException, RecordStoreException
	{
		RecordStore recordstore = null;
		ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
		DataOutputStream output = new DataOutputStream(outBuffer);

		try {
			output.writeInt(soundSetting);
			output.writeInt(savedLevel);
			output.writeInt(mode1Count);
			output.writeInt(mode2Count);
			output.writeInt(mode3Count);

			// Null entries are skipped. insertScore fills tables from the front, so the number of
			// pairs written matches the count.
			for (int i = 0; i < 5; i++) {
				if (mode1Names[i] == null)
					continue;
				String name = mode1Names[i];
				String score = Integer.toString(mode1Scores[i]);
				output.writeUTF(name);
				output.writeUTF(score);
			}

			for (int i = 0; i < 5; i++) {
				if (mode2Names[i] == null)
					continue;
				String name = mode2Names[i];
				String score = Integer.toString(mode2Scores[i]);
				output.writeUTF(name);
				output.writeUTF(score);
			}

			for (int i = 0; i < 5; i++) {
				if (mode3Names[i] == null)
					continue;
				String name = mode3Names[i];
				String score = Integer.toString(mode3Scores[i]);
				output.writeUTF(name);
				output.writeUTF(score);
			}

			byte[] outData = outBuffer.toByteArray();
			// Opens without creating, so the store must already exist; load creates it, with an
			// empty record 1, on first run.
			recordstore = RecordStore.openRecordStore("dots", false);
			recordstore.setRecord(1, outData, 0, outData.length);
		} finally {
			try {
				output.close();
			} catch (Exception ignored) {
			}

			if (recordstore != null)
				try {
					recordstore.closeRecordStore();
				} catch (Exception ignored) {
				}

		}
	}

	/**
	 * Each call builds a fresh instance that reloads from the record store.
	 */
	public static synchronized ScoreStore open(MIDlet midlet)
	    throws IOException, RecordStoreException
	{
		instance = new ScoreStore(midlet);
		return instance;
	}

	private ScoreStore(MIDlet midlet)
	    throws IOException, RecordStoreException
	{
		mode1Count = 0;
		mode2Count = 0;
		mode3Count = 0;
		mode1Names = new String[5];
		mode2Names = new String[5];
		mode3Names = new String[5];
		mode1Scores = new int[5];
		mode2Scores = new int[5];
		mode3Scores = new int[5];
		savedLevel = 0;
		soundSetting = 0;
		load();
	}

	private synchronized void load()
	    throws IOException, RecordStoreException
	{
		RecordStore recordstore = null;

		ByteArrayInputStream inBuffer = null;
		DataInputStream input = null;

		try {
			recordstore = RecordStore.openRecordStore("dots", true);

			// On first run an empty record is added, which becomes record 1, so save can later
			// replace it with setRecord.
			if (recordstore.getNumRecords() == 0) {
				recordstore.addRecord(null, 0, 0);
				return;
			}

			byte[] record = recordstore.getRecord(1);
			// An empty record returns no data, and the defaults set by the constructor are kept.
			if (record == null) {
				return;
			}
			inBuffer = new ByteArrayInputStream(record);
			input = new DataInputStream(inBuffer);
			soundSetting = input.readInt();
			savedLevel = input.readInt();
			// all three table sizes precede the entries
			mode1Count = input.readInt();
			mode2Count = input.readInt();
			mode3Count = input.readInt();
			// Reads count name and score pairs into the front of the table, parsing each score
			// back from its decimal string.
			for (int count = mode1Count, index = 0; count > 0; count--, index++) {
				mode1Names[index] = input.readUTF();
				mode1Scores[index] = Integer.parseInt(input.readUTF());
			}

			for (int count = mode2Count, index = 0; count > 0; count--, index++) {
				mode2Names[index] = input.readUTF();
				mode2Scores[index] = Integer.parseInt(input.readUTF());
			}

			for (int count = mode3Count, index = 0; count > 0; count--, index++) {
				mode3Names[index] = input.readUTF();
				mode3Scores[index] = Integer.parseInt(input.readUTF());
			}

		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception ignored) {
				}
			}
			if (recordstore != null)
				try {
					recordstore.closeRecordStore();
				} catch (Exception ignored) {
				}
		}
	}

	/**
	 * Any mode other than 1 or 2 uses the third table, matching qualifies.
	 */
	public final void addScore(String name, int score, int mode)
	{
		if (mode == 1)
			insertScore(mode1Names, mode1Scores, name, score, mode);
		else if (mode == 2)
			insertScore(mode2Names, mode2Scores, name, score, mode);
		else
			insertScore(mode3Names, mode3Scores, name, score, mode);
	}

	public final boolean qualifies(int score, int mode)
	{
		if (mode == 1)
			return tableQualifies(mode1Names, mode1Scores, score);
		if (mode == 2)
			return tableQualifies(mode2Names, mode2Scores, score);
		else
			return tableQualifies(mode3Names, mode3Scores, score);
	}

	private static boolean tableQualifies(String names[], int scores[], int score)
	{
		int j;
		// Stops at the first null name or at 5, so j is the number of filled entries.
		for (j = 0; names[j] != null && ++j != 5;)
			;
		// A full table accepts a score only if it beats its lowest entry, and a tie does not
		// qualify. Any table with a free slot always qualifies. The table need not be sorted.
		int lowest = scores[0];
		// Example: with a full table of 40, 25, 30, 10 and 50, the lowest is 10, so 10 fails and
		// 11 qualifies.
		for (int k = 1; k < j; k++)
			if (scores[k] < lowest)
				lowest = scores[k];
		if (j == 5 && score <= lowest)
			return false;
		return true;
	}

	private synchronized void insertScore(String names[], int scores[],
	    String name, int newScore, int modeNo)
	{
		int count;

		// count becomes the number of leading filled entries, at most 5.
		for (count = 0; names[count] != null && ++count != 5;)
			;
		int i = 0;

		String tempName;
		int tempScore;
		// Sorts the filled entries by score, highest first, swapping names along with scores so
		// the pairs stay matched.
		for (; i < count - 1; i++)
			for (int j = i + 1; j < count; j++)
				if (scores[j] > scores[i]) {
					tempScore = scores[i];
					scores[i] = scores[j];
					scores[j] = tempScore;
					tempName = names[i];
					names[i] = names[j];
					names[j] = tempName;
				}

		// In a full table the new score replaces the fifth, lowest entry only if it is strictly
		// higher. Example: 50, 40, 30, 25, 10 with 20 becomes 50, 40, 30, 25, 20.
		if (count == 5 && newScore > scores[4]) {
			names[4] = name;
			scores[4] = newScore;
		} else if (count < 5) {
			// With a free slot, an exact repeat of name and score is skipped; otherwise the entry
			// is appended at count, which then grows by one.
			boolean duplicate = false;
			for (int k = 0; k < 5; k++)
				if (names[k] != null
				    && names[k].equals(name) && scores[k] == newScore) {
					duplicate = true;
					break;
				}

			if (!duplicate) {
				names[count] = name;
				scores[count++] = newScore;
			}
		}
		// Stores the new count so that save writes the right number of entries for the mode.
		if (modeNo == 1)
			mode1Count = count;
		else if (modeNo == 2)
			mode2Count = count;
		else
			mode3Count = count;
	}
}
