/*
 * Keeps an eleven-row table of score, level and ball count in memory and mirrors it into record 1
 * of an RMS store named by the game key. getInstance builds the single instance, then seeds an
 * empty store with the all-zero table or loads the table from it. addScore inserts into the sorted
 * table and rewrites the whole record. Each store access opens the store and closes it in a
 * finally block, and any exception is swallowed.
 */
package com.valroto.paopao;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.GameApp;

/**
 * This class handles storing and obtaining the scores for the high score table.
 */
public final class HighScoreStore {

	private static HighScoreStore instance = null;
	/**
	 * Rows sorted by score, highest first; each row is {score, level, ball}.
	 */
	private int[][] scores;
	private String storeName;
	private RecordStore store;

	private HighScoreStore() {
		scores = new int[][] { new int[3], new int[3], new int[3], new int[3], new int[3], new int[3], new int[3],
				new int[3], new int[3], new int[3], new int[3] };
		storeName = "";
		store = null;
		storeName = GameApp.getInstance().getGameKey();
	}

	public static HighScoreStore getInstance() {
		if (instance == null) {
			instance = new HighScoreStore();
			instance.open();

			try {
				// The record is 11 rows x 3 ints x 4 bytes = 132 bytes, written in row order.
				if (instance.getStore().getNumRecords() == 0) // Store table empty?
				{
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(bos);
					for (int i = 0; i < instance.scores.length; i++) {
						dos.writeInt(instance.scores[i][0]);
						dos.writeInt(instance.scores[i][1]);
						dos.writeInt(instance.scores[i][2]);
					}

					byte[] data = bos.toByteArray();
					instance.getStore().addRecord(data, 0, data.length);

				} else { // Read from table
					byte data[] = instance.getStore().getRecord(1);
					ByteArrayInputStream bis = new ByteArrayInputStream(data);
					DataInputStream dis = new DataInputStream(bis);
					for (int i = 0; i < instance.scores.length; i++) {
						instance.scores[i][0] = dis.readInt();
						instance.scores[i][1] = dis.readInt();
						instance.scores[i][2] = dis.readInt();
					}
				}
			} catch (Exception ex) {
			} finally {
				// Closing here sets store to null, so the next access reopens it through open.
				instance.close();
			}

		}
		return instance;
	}

	public final boolean addScore(int score, int level, int ball) {
		// Walks up from the last row while that row's score is lower, shifting it down one and
		// writing the new entry in its place, so the last row drops off and an equal score stays
		// above the newcomer. E.g. adding 20 to 50, 30, 10, 0... gives 50, 30, 20, 10, 0...
		for (int i = scores.length - 1; i >= 0 && scores[i][0] < score; i--) {
			if (i < scores.length - 1) {
				scores[i + 1][0] = scores[i][0];
				scores[i + 1][1] = scores[i][1];
				scores[i + 1][2] = scores[i][2];
			}
			scores[i][0] = score;
			scores[i][1] = level;
			scores[i][2] = ball;
		}
		// The whole table is written even when the score did not enter it.
		open(); // Then save the table to RMS
		try {
			if (getStore().getNumRecords() == 0) // Store table empty?
			{
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bos);
				for (int i = 0; i < scores.length; i++) {
					dos.writeInt(scores[i][0]);
					dos.writeInt(scores[i][1]);
					dos.writeInt(scores[i][2]);
				}

				byte[] data = bos.toByteArray();
				getStore().addRecord(data, 0, data.length);
			} else {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bos);
				for (int i = 0; i < scores.length; i++) {
					dos.writeInt(scores[i][0]);
					dos.writeInt(scores[i][1]);
					dos.writeInt(scores[i][2]);
				}

				byte[] data = bos.toByteArray();
				getStore().setRecord(1, data, 0, data.length);
			}
		} catch (Exception ex) {
		} finally {
			close();
		}
		// Returns false on every path, whether or not the score was placed.
		return false;
	}

	public final int[][] getScores() {
		return scores;
	}

	private void open() {
		// Fails fast before touching RMS when the game key is null or shorter than two characters.
		if (storeName == null || storeName.length() < 2) {
			throw new IllegalArgumentException("Rms 库名未设置 或者 库名长度 <2");
		}
		if (store == null) {
			try {
				store = RecordStore.openRecordStore(storeName, true);
			} catch (RecordStoreException ex) {
				// On failure store stays null, so getStore returns null and the caller's catch
				// swallows the resulting exception.
				ex.printStackTrace();
			}
		}
	}

	private void close() {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (RecordStoreException ex) {
				ex.printStackTrace();
			}
			store = null;
		}
	}

	private RecordStore getStore() {
		if (store == null) {
			open();
		}
		return store;
	}
}
