import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Test helpers: the ../IO folders (target/IO under surefire's working folder target/run),
 * small graph files, captured standard output.
 */
class TestIO {
	static final String[] FOLDERS = {"new_graph", "new_meta", "results", "best_group", "swiperun", "pruning", "swipes", "swipelists", "graph", "comms"};

	static Path io(String folder, String name) {
		Path dir = Paths.get("..", "IO", folder);
		try {
			for (String f : FOLDERS)
				Files.createDirectories(Paths.get("..", "IO", f));
			Files.createDirectories(dir);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return dir.resolve(name);
	}

	static void write(Path p, String... lines) {
		try {
			Files.createDirectories(p.toAbsolutePath().getParent());
			Files.write(p, Arrays.asList(lines));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	static String read(Path p) {
		try {
			return new String(Files.readAllBytes(p));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	// Standard output of r.
	static String capture(Runnable r) {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			r.run();
		} finally {
			System.setOut(old);
		}
		return buf.toString();
	}

	/**
	 * A random graph of nv vertices over T timestamps with a burst of nb vertices over
	 * [start, start+duration), complete and weighing burstW inside, cut from the rest by
	 * cutW, written to ../IO/new_graph/<name> when name is not null.
	 */
	static TGraph burstGraph(String name, int nv, int T, int nb, int start, int duration, double burstW, double cutW) {
		TGraph g = new TGraph();
		g.generateRandomGraph(false, nv, 6, T, 5.0);
		g.addBurst(nb, start, duration, 1.0, 0.3, burstW, cutW, 5.0);
		if (name != null) {
			io("new_graph", name);
			g.exportGraph(name, true);
		}
		return g;
	}
}
