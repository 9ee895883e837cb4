/*
 * Builds twenty mazes of growing odd sizes and checks that each is a perfect maze: a closed border
 * except the opening at (0,1), every open inner cell reachable from (1,1) by breadth-first search,
 * and one fewer link than open cells.
 */
import static org.junit.Assert.*;

import java.util.ArrayDeque;

import org.junit.Test;

public class MazeGeneratorTest {
	@Test
	public void generatedGridIsAPerfectMaze() {
		for (int n = 0; n < 20; n++) {
			// Widths run 7, 9, …, 45 and heights 9, 9, 11, 11, …, 27, so both stay odd; n = 3
			// gives 13 by 11.
			int w = 7 + 2 * n, h = 9 + n / 2 * 2;
			int[][] g = new MazeGenerator(w, h).grid;
			int open = 0, links = 0;
			for (int x = 0; x < w; x++)
				for (int y = 0; y < h; y++) {
					boolean border = x == 0 || y == 0 || x == w - 1 || y == h - 1;
					if (border)
						assertEquals(x == 0 && y == 1 ? 1 : 0, g[x][y]);
					else if (g[x][y] == 1) {
						open++;
						// Each link is counted once, from its left or upper cell, and only between
						// two inner cells.
						if (g[x + 1][y] == 1 && x + 1 < w - 1)
							links++;
						if (g[x][y + 1] == 1 && y + 1 < h - 1)
							links++;
					}
				}
			// connected and one fewer link than open cells: a tree, one path between any two
			boolean[][] seen = new boolean[w][h];
			ArrayDeque<int[]> queue = new ArrayDeque<int[]>();
			queue.add(new int[] { 1, 1 });
			seen[1][1] = true;
			int reached = 0;
			while (!queue.isEmpty()) {
				int[] p = queue.poll();
				reached++;
				int[][] next = { { p[0] + 1, p[1] }, { p[0] - 1, p[1] }, { p[0], p[1] + 1 }, { p[0], p[1] - 1 } };
				for (int[] q : next)
					if (q[0] > 0 && q[1] > 0 && q[0] < w - 1 && q[1] < h - 1 && g[q[0]][q[1]] == 1 && !seen[q[0]][q[1]]) {
						seen[q[0]][q[1]] = true;
						queue.add(q);
					}
			}
			assertEquals(open, reached);
			assertEquals(open - 1, links);
			// Every odd-coordinate cell must have been reached.
			for (int x = 1; x < w; x += 2)
				for (int y = 1; y < h; y += 2)
					assertTrue(seen[x][y]);
		}
	}
}
