/*
 * Asks a list of image header parsers, one at a time and in list order, for an image's orientation
 * or type, and returns the first answer that is not unknown. The source can be a stream, a byte
 * buffer or a rewindable file descriptor. Each public method wraps its source in a one-method
 * callback: g_2 for integer orientations and h_2 for ImageType. The callback runs one parser and
 * then returns the source to its start by reset, rewind or rewindAndGet. The shared loops d and h
 * drive the callbacks, so each parser reads the data from the beginning no matter how far the one
 * before it got.
 */
package com.bumptech.glide.load;

import static com.bumptech.glide.load.ImageHeaderParser.ImageType.UNKNOWN;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.ByteBufferUtil;

/**
 * Utility classes for using {@link ImageHeaderParser ImageHeaderParsers} to retrieve information
 * about loaded data.
 */
public final class a_2 {
	/**
	 * A null stream gives -1. A stream without mark support is wrapped in a pooled buffered stream
	 * so that the reset after each parser can work.
	 */
	public static int b(@NonNull List<ImageHeaderParser> list, @Nullable InputStream is, @NonNull ArrayPool options) throws IOException {
		if (is == null) {
			return -1;
		} else {
			if (!is.markSupported()) {
				is = new RecyclableBufferedInputStream(is, options);
			}

			// The mark must be set before any parser reads. Its read limit of 5242880 bytes bounds
			// how far a parser may read and still be reset back to this point.
			is.mark(5242880);
			// This extra final variable is needed because is may have been reassigned above, so
			// the anonymous class cannot capture it directly.
			final InputStream markedStream = is;
			return d(list, new g_2() {
				@Override
				public int a(ImageHeaderParser parser) throws IOException {
					int orientation;
					try {
						orientation = parser.getOrientation(markedStream, options);
					} finally {
						// The reset runs in finally, so the next parser starts at the mark even
						// when this one threw.
						markedStream.reset();
					}

					return orientation;
				}
			});
		}
	}

	/**
	 * A null buffer gives -1. Otherwise the buffer is rewound after every parser, including one
	 * that threw, so each parser reads from position zero.
	 */
	public static int c(@NonNull List<ImageHeaderParser> list, @Nullable ByteBuffer byteBuffer, @NonNull ArrayPool options) throws IOException {
		if (byteBuffer == null) {
			return -1;
		} else {
			return d(list, new g_2() {
				@Override
				public int a(ImageHeaderParser parser) throws IOException {
					int orientation;
					try {
						orientation = parser.getOrientation(byteBuffer, options);
					} finally {
						ByteBufferUtil.rewind(byteBuffer);
					}

					return orientation;
				}
			});
		}
	}

	/**
	 * For each parser this opens a fresh buffered stream on the descriptor. rewindAndGet is called
	 * before opening it and again afterwards, so the file is back at its start for the next parser
	 * and for any later reader.
	 */
	@RequiresApi(
		api = 21
	)
	public static int a(@NonNull List<ImageHeaderParser> list, @NonNull ParcelFileDescriptorRewinder rewinder, @NonNull ArrayPool options) throws IOException {
		return d(list, new g_2() {
			@Override
			public int a(ImageHeaderParser parser) throws IOException {
				RecyclableBufferedInputStream is = null;

				int orientation;
				try {
					is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), options);
					orientation = parser.getOrientation(is, options);
				} finally {
					if (is != null) {
						// release is called only when the stream was actually created, which also
						// covers a getOrientation call that threw.
						is.release();
					}

					rewinder.rewindAndGet();
				}

				return orientation;
			}
		});
	}

	// -1 means the orientation is unknown
	private static int d(@NonNull List<ImageHeaderParser> list, g_2 callback) throws IOException {
		int i = 0;

		// The loop stops at the first result other than -1. An empty list, or every parser
		// returning -1, yields -1, and an IOException from any parser ends the search.
		for (int size = list.size(); i < size; ++i) {
			ImageHeaderParser parser = list.get(i);
			int result = callback.a(parser);
			if (result != -1) {
				return result;
			}
		}

		return -1;
	}

	/**
	 * Works like b, but asks for ImageType and returns UNKNOWN for a null stream or when no parser
	 * knows the type. getType is not given the pool.
	 */
	@NonNull
	public static ImageType f(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is, @NonNull ArrayPool options) throws IOException {
		if (is == null) {
			return UNKNOWN;
		} else {
			if (!is.markSupported()) {
				is = new RecyclableBufferedInputStream(is, options);
			}

			((InputStream) is).mark(5242880);
			final InputStream markedStream = is;
			return h(parsers, new h_2() {
				@Override
				public ImageType a(ImageHeaderParser parser) throws IOException {
					ImageType type;
					try {
						type = parser.getType(markedStream);
					} finally {
						markedStream.reset();
					}

					return type;
				}
			});
		}
	}

	/**
	 * Type detection on a byte buffer. No pool is needed because nothing is wrapped.
	 */
	@NonNull
	public static ImageType g(@NonNull List<ImageHeaderParser> parsers, @Nullable ByteBuffer byteBuffer) throws IOException {
		if (byteBuffer == null) {
			return UNKNOWN;
		} else {
			return h(parsers, new h_2() {
				@Override
				public ImageType a(ImageHeaderParser parser) throws IOException {
					ImageType type;
					try {
						type = parser.getType(byteBuffer);
					} finally {
						ByteBufferUtil.rewind(byteBuffer);
					}

					return type;
				}
			});
		}
	}

	/**
	 * Descriptor version of type detection. It opens, releases and rewinds a stream for each
	 * parser in the same way as a.
	 */
	@RequiresApi(
		api = 21
	)
	@NonNull
	public static ImageType e(@NonNull List<ImageHeaderParser> parsers, @NonNull ParcelFileDescriptorRewinder rewinder, @NonNull ArrayPool options) throws IOException {
		return h(parsers, new h_2() {
			@Override
			public ImageType a(ImageHeaderParser parser) throws IOException {
				RecyclableBufferedInputStream is = null;

				ImageType type;
				try {
					is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), options);
					type = parser.getType(is);
				} finally {
					if (is != null) {
						is.release();
					}

					rewinder.rewindAndGet();
				}

				return type;
			}
		});
	}

	@NonNull
	private static ImageType h(@NonNull List<ImageHeaderParser> parsers, h_2 callback) throws IOException {
		int i = 0;

		// Example: with parsers [p1, p2], if p1 returns UNKNOWN and p2 returns a known type, that
		// type is returned and no later parser is called.
		for (int size = parsers.size(); i < size; ++i) {
			ImageHeaderParser parser = parsers.get(i);
			ImageType type = callback.a(parser);
			if (type != UNKNOWN) {
				return type;
			}
		}

		return UNKNOWN;
	}

	/**
	 * Callback used by h. Each implementation captures one source and restores it after asking the
	 * parser.
	 */
	private interface h_2 {
		ImageType a(ImageHeaderParser parser) throws IOException;
	}

	private interface g_2 {
		int a(ImageHeaderParser parser) throws IOException;
	}
}
