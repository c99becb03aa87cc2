-- The question bank. The build turns this text into the asset databases/IQdb with sqlite3.
CREATE TABLE tt (_id INTEGER PRIMARY KEY, cd INTEGER DEFAULT 0, fda INTEGER DEFAULT 0,
    noq INTEGER DEFAULT 0, qtt INTEGER DEFAULT 0, tqa INTEGER DEFAULT 0, tar INTEGER DEFAULT 0,
    ast INTEGER DEFAULT 0, act INTEGER DEFAULT 0, btt INTEGER DEFAULT 0, cq INTEGER DEFAULT 0,
    cty INTEGER DEFAULT 0, clq INTEGER DEFAULT 0, rqs INTEGER DEFAULT 0, xso TEXT, xst TEXT,
    xsh TEXT, xio INTEGER DEFAULT 0, xit INTEGER DEFAULT 0, xih INTEGER DEFAULT 0,
    xiu INTEGER DEFAULT 0, xdt INTEGER DEFAULT 0);
INSERT INTO tt (_id) VALUES (1);

CREATE TABLE sct (_id INTEGER PRIMARY KEY, nsc INTEGER DEFAULT 0);
INSERT INTO sct (_id) VALUES (1);

CREATE TABLE iqt (_id INTEGER PRIMARY KEY, typ INTEGER, nco INTEGER DEFAULT 0, ano TEXT,
    nct INTEGER DEFAULT 0, ant TEXT, nch INTEGER DEFAULT 0, anh TEXT, uni TEXT,
    xyn INTEGER DEFAULT 0, exp TEXT, exl INTEGER DEFAULT 0, que TEXT, loq INTEGER DEFAULT 0,
    osa TEXT, odu TEXT, oti TEXT, oem TEXT, oli TEXT, oen TEXT, otu TEXT, ola TEXT, oni TEXT,
    ote TEXT, oel TEXT, otw TEXT, tim INTEGER DEFAULT 0, bt INTEGER, sxo TEXT,
    sxt TEXT, sxh TEXT, nxo INTEGER DEFAULT 0, nxt INTEGER DEFAULT 0, nxh INTEGER DEFAULT 0,
    nxu INTEGER DEFAULT 0, tac INTEGER DEFAULT 0, cas INTEGER DEFAULT 0);

-- The bank: 34 questions of each of the 15 served types, made by the families below, each over
-- i = 1 to 17 (type 2129 has three families). A pick screen's options are the answer(s) and
-- distractors base + j * dist, shuffled; a keypad's keys are the answer's characters and other
-- digits or letters, in order.
CREATE TEMP TABLE i AS
    WITH RECURSIVE c(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM c WHERE i < 17) SELECT i FROM c;
CREATE TEMP TABLE j AS
    WITH RECURSIVE c(j) AS (SELECT -12 UNION ALL SELECT j + 1 FROM c WHERE j < 12) SELECT j FROM c;

-- k: options or keys; let: 1 where a, b and the keys are letters (a and b as letter codes);
-- a, b: the answers of a pick screen as numbers; ano, ant: the answers as text.
CREATE TEMP TABLE q (id INTEGER PRIMARY KEY, typ, k, let DEFAULT 0, a, b, base, dist,
    nco, ano, nct, ant, uni, exp, que);

-- 141, pick 1 of 4: an arithmetic series; multiplication before addition.
INSERT INTO q (typ, k, a, base, dist, exp, que)
SELECT 141, 4, x + 4 * d, x + 4 * d, d,
    'Each number is ' || d || ' more than the one before: ' || (x + 3 * d) || ' + ' || d || ' = ' || (x + 4 * d) || '.',
    'What comes next?qwq' || x || ', ' || (x + d) || ', ' || (x + 2 * d) || ', ' || (x + 3 * d) || ', ...'
FROM (SELECT i + 1 AS x, 2 + i % 5 AS d FROM i);
INSERT INTO q (typ, k, a, base, dist, exp, que)
SELECT 141, 4, x + y * z, x + y * z, x,
    'Multiply first: ' || y || ' x ' || z || ' = ' || (y * z) || ', then add ' || x || '.',
    'How much is ' || x || ' + ' || y || ' x ' || z || '?'
FROM (SELECT i + 1 AS x, 2 + i % 4 AS y, 3 + i % 3 AS z FROM i);

-- 151, pick 1 of 5: a geometric series; the one number that is not a multiple.
INSERT INTO q (typ, k, a, base, dist, exp, que)
SELECT 151, 5, s * r * r * r * r, s * r * r * r * r, s * r * r * r,
    'Each number is ' || r || ' times the one before: ' || (s * r * r * r) || ' x ' || r || ' = ' || (s * r * r * r * r) || '.',
    'What comes next?qwq' || s || ', ' || (s * r) || ', ' || (s * r * r) || ', ' || (s * r * r * r) || ', ...'
FROM (SELECT 1 + (i - 1) / 3 AS s, 2 + (i - 1) % 3 AS r FROM i);
INSERT INTO q (typ, k, a, base, dist, exp, que)
SELECT 151, 5, m * t + 1 + i % (m - 1), m * t, m,
    (m * t + 1 + i % (m - 1)) || ' = ' || m || ' x ' || t || ' + ' || (1 + i % (m - 1)) || '; the others divide by ' || m || '.',
    'Which number is not a multiple of ' || m || '?'
FROM (SELECT i, 3 + (i - 1) % 7 AS m, 2 + i AS t FROM i);

-- 161, pick 1 of 6: a series of squares; the missing factor.
INSERT INTO q (typ, k, a, base, dist, exp, que)
SELECT 161, 6, (s + 4) * (s + 4), (s + 4) * (s + 4), 2 * s + 7,
    'These are the squares of ' || s || ' to ' || (s + 3) || ', so next is ' || (s + 4) || ' x ' || (s + 4) || '.',
    'What comes next?qwq' || (s * s) || ', ' || ((s + 1) * (s + 1)) || ', ' || ((s + 2) * (s + 2)) || ', ' || ((s + 3) * (s + 3)) || ', ...'
FROM (SELECT i AS s FROM i);
INSERT INTO q (typ, k, a, base, dist, exp, que)
SELECT 161, 6, y, y, 1, (x * y) || ' / ' || x || ' = ' || y || '.',
    'Which number times ' || x || ' makes ' || (x * y) || '?'
FROM (SELECT 3 + i % 7 AS x, 5 + i AS y FROM i);

-- 181, pick 1 of 8 letters: letters a fixed step apart; counting on in the alphabet.
INSERT INTO q (typ, k, let, a, base, dist, exp, que)
SELECT 181, 8, 1, c + 4 * d, c + 4 * d, 1,
    'Each letter is ' || d || ' on from the one before: ' || char(c + 3 * d) || ' + ' || d || ' = ' || char(c + 4 * d) || '.',
    'What comes next?qwq' || char(c) || ', ' || char(c + d) || ', ' || char(c + 2 * d) || ', ' || char(c + 3 * d) || ', ...'
FROM (SELECT 65 + (i - 1) % 6 AS c, 2 + (i - 1) / 6 AS d FROM i);
INSERT INTO q (typ, k, let, a, base, dist, exp, que)
SELECT 181, 8, 1, 65 + i + n, 65 + i + n, 1,
    char(65 + i) || ' is letter ' || (i + 1) || ' and ' || (i + 1) || ' + ' || n || ' = ' || (i + 1 + n) || ', which is ' || char(65 + i + n) || '.',
    'Which letter is ' || n || ' places after ' || char(65 + i) || ' in the alphabet?'
FROM (SELECT i, 2 + i % 5 AS n FROM i);

-- 162, pick 2 of 6 in order: from their sum and difference; from their product and sum.
INSERT INTO q (typ, k, a, b, base, dist, exp, que)
SELECT 162, 6, x, y, x, 1,
    x || ' + ' || y || ' = ' || (x + y) || ' and ' || y || ' - ' || x || ' = ' || (y - x) || '.',
    'Pick two numbers, smaller first,qwqwhose sum is ' || (x + y) || ' and difference ' || (y - x) || '.'
FROM (SELECT i + 1 AS x, i + 3 + i % 5 AS y FROM i);
INSERT INTO q (typ, k, a, b, base, dist, exp, que)
SELECT 162, 6, y, x, x, 1,
    y || ' x ' || x || ' = ' || (x * y) || ' and ' || y || ' + ' || x || ' = ' || (x + y) || '.',
    'Pick two numbers, larger first,qwqwhose product is ' || (x * y) || ' and sum ' || (x + y) || '.'
FROM (SELECT i AS x, i + 1 + i % 3 AS y FROM i);

-- 1102, pick 2 of 10 in order: the next two of a series; from their product and sum.
INSERT INTO q (typ, k, a, b, base, dist, exp, que)
SELECT 1102, 10, x + 3 * d, x + 4 * d, x + 3 * d, d,
    'Add ' || d || ' each time: ' || (x + 3 * d) || ', then ' || (x + 4 * d) || '.',
    'Pick the next two numbers, in order:qwq' || x || ', ' || (x + d) || ', ' || (x + 2 * d) || ', ...'
FROM (SELECT i + 2 AS x, 3 + i % 4 AS d FROM i);
INSERT INTO q (typ, k, a, b, base, dist, exp, que)
SELECT 1102, 10, x, y, x, 1,
    x || ' x ' || y || ' = ' || (x * y) || ' and ' || x || ' + ' || y || ' = ' || (x + y) || '.',
    'Pick two numbers, smaller first,qwqwhose product is ' || (x * y) || ' and sum ' || (x + y) || '.'
FROM (SELECT 2 + i % 5 AS x, 5 + i + i % 5 AS y FROM i);

-- 241, keypad of 4: each number the sum of the two before; a number in binary.
INSERT INTO q (typ, k, ano, exp, que)
SELECT 241, 4, 3 * p + 5 * q,
    'Each number is the sum of the two before it: ' || (p + 2 * q) || ' + ' || (2 * p + 3 * q) || ' = ' || (3 * p + 5 * q) || '.',
    'What comes next?qwq' || p || ', ' || q || ', ' || (p + q) || ', ' || (p + 2 * q) || ', ' || (2 * p + 3 * q) || ', ...'
FROM (SELECT i AS p, i + 1 + i % 3 AS q FROM i);
INSERT INTO q (typ, k, ano, exp, que)
SELECT 241, 4, ltrim((n >> 4 & 1) || (n >> 3 & 1) || (n >> 2 & 1) || (n >> 1 & 1) || (n & 1), '0'),
    'The binary places are worth 16, 8, 4, 2 and 1; write 1 under those that add up to ' || n || '.',
    'Write ' || n || ' in binary.'
FROM (SELECT 4 + i AS n FROM i);

-- 251, keypad of 5: a product; a falling series.
INSERT INTO q (typ, k, ano, exp, que)
SELECT 251, 5, x * y, x || ' x ' || y || ' = ' || (x * 10) || ' x ' || y || ' + ' || (x - 10) || ' x ' || y || ' = ' || (x * y) || '.',
    'How much is ' || x || ' x ' || y || '?'
FROM (SELECT 11 + i AS x, 3 + i % 7 AS y FROM i);
INSERT INTO q (typ, k, ano, exp, que)
SELECT 251, 5, x - 4 * d, 'Take away ' || d || ' each time: ' || (x - 3 * d) || ' - ' || d || ' = ' || (x - 4 * d) || '.',
    'What comes next?qwq' || x || ', ' || (x - d) || ', ' || (x - 2 * d) || ', ' || (x - 3 * d) || ', ...'
FROM (SELECT 100 + 3 * i AS x, 4 + i % 6 AS d FROM i);

-- 281, keypad of 8: a doubling series; a percentage.
INSERT INTO q (typ, k, ano, exp, que)
SELECT 281, 8, 16 * s, 'Each number doubles: ' || (8 * s) || ' x 2 = ' || (16 * s) || '.',
    'What comes next?qwq' || s || ', ' || (2 * s) || ', ' || (4 * s) || ', ' || (8 * s) || ', ...'
FROM (SELECT i + 2 AS s FROM i);
INSERT INTO q (typ, k, ano, exp, que)
SELECT 281, 8, n * p / 100, n || ' x ' || p || ' / 100 = ' || (n * p / 100) || '.',
    'What is ' || p || '% of ' || n || '?'
FROM (SELECT 20 * (i + 1) AS n, CASE i % 4 WHEN 0 THEN 10 WHEN 1 THEN 20 WHEN 2 THEN 25 ELSE 50 END AS p FROM i);

-- 2101, keypad of 10: a square; the sum of 1 to n.
INSERT INTO q (typ, k, ano, exp, que)
SELECT 2101, 10, x * x, x || ' x ' || x || ' = ' || (x * x) || '.', 'What is ' || x || ' squared?'
FROM (SELECT 10 + i AS x FROM i);
INSERT INTO q (typ, k, ano, exp, que)
SELECT 2101, 10, n * (n + 1) / 2, 'Pair the first and last: ' || n || ' x ' || (n + 1) || ' / 2 = ' || (n * (n + 1) / 2) || '.',
    'Add up all whole numbers from 1 to ' || n || '.'
FROM (SELECT 5 + i AS n FROM i);

-- 2121, keypad of 12 letters: four letters backwards; the next two of a letter series.
INSERT INTO q (typ, k, let, ano, exp, que)
SELECT 2121, 12, 1, char(c + 1, c + 4, c + 2, c), 'Read it from the right: ' || char(c + 1, c + 4, c + 2, c) || '.',
    'Write ' || char(c, c + 2, c + 4, c + 1) || ' backwards.'
FROM (SELECT 64 + i AS c FROM i);
INSERT INTO q (typ, k, let, ano, exp, que)
SELECT 2121, 12, 1, char(c + 4 * d, c + 5 * d), 'Each letter is ' || d || ' on from the one before.',
    'What are the next two letters?qwq' || char(c) || ', ' || char(c + d) || ', ' || char(c + 2 * d) || ', ' || char(c + 3 * d) || ', ...'
FROM (SELECT 65 + (i - 1) % 6 AS c, 2 + (i - 1) / 6 AS d FROM i);

-- 2129, keypad of 12 with a unit: hours to minutes; centimetres to metres; a difference below 0.
INSERT INTO q (typ, k, ano, uni, exp, que)
SELECT 2129, 12, 60 * h, 'min', 'An hour has 60 minutes: ' || h || ' x 60 = ' || (60 * h) || '.',
    'How many minutes are in ' || h || ' hours?'
FROM (SELECT i + 1 AS h FROM i WHERE i <= 12);
INSERT INTO q (typ, k, ano, uni, exp, que)
SELECT 2129, 12, printf('%.1f', c / 100.0), 'm', 'A metre has 100 cm: ' || c || ' / 100 = ' || printf('%.1f', c / 100.0) || '.',
    'How many metres is ' || c || ' cm?'
FROM (SELECT 50 * (2 * i + 1) AS c FROM i WHERE i <= 11);
INSERT INTO q (typ, k, ano, uni, exp, que)
SELECT 2129, 12, x - y, 'XXX', 'Taking away more than you have goes below 0: ' || x || ' - ' || y || ' = ' || (x - y) || '.',
    'How much is ' || x || ' - ' || y || '?'
FROM (SELECT i + 2 AS x, 2 * i + 7 AS y FROM i WHERE i <= 11);

-- 282, keypad of 8, two answers: a gap in two series; a sum and a product.
INSERT INTO q (typ, k, ano, ant, exp, que)
SELECT 282, 8, x + 2 * d, 8 * y, 'The first adds ' || d || ' each time, the second doubles.',
    'Fill both gaps:qwq' || x || ', ' || (x + d) || ', ?, ' || (x + 3 * d) || 'qwq' || y || ', ' || (2 * y) || ', ' || (4 * y) || ', ?'
FROM (SELECT i AS x, 1 + i % 4 AS d, 2 + i % 9 AS y FROM i);
INSERT INTO q (typ, k, ano, ant, exp, que)
SELECT 282, 8, p + r, s * t, p || ' + ' || r || ' = ' || (p + r) || ' and ' || s || ' x ' || t || ' = ' || (s * t) || '.',
    'Answer both:qwq' || p || ' + ' || r || ' = ?qwq' || s || ' x ' || t || ' = ?'
FROM (SELECT i AS p, 3 + i % 5 AS r, 4 + i % 5 AS s, 3 + i % 7 AS t FROM i);

-- 2102, keypad of 10, two answers: minutes as hours and minutes; a product and a difference.
INSERT INTO q (typ, k, ano, ant, exp, que)
SELECT 2102, 10, h, m, (60 * h + m) || ' = ' || h || ' x 60 + ' || m || '.',
    'Write ' || (60 * h + m) || ' minutes as hoursqwqand minutes: hours, then minutes.'
FROM (SELECT 1 + i % 9 AS h, 11 + (3 * i) % 48 AS m FROM i);
INSERT INTO q (typ, k, ano, ant, exp, que)
SELECT 2102, 10, x * y, z - w, x || ' x ' || y || ' = ' || (x * y) || ' and ' || z || ' - ' || w || ' = ' || (z - w) || '.',
    'Answer both:qwq' || x || ' x ' || y || ' = ?qwq' || z || ' - ' || w || ' = ?'
FROM (SELECT 2 + i % 8 AS x, 3 + i % 5 AS y, 50 + 2 * i AS z, 5 + i AS w FROM i);

-- 2122, keypad of 12, two answers: the next two letter pairs; a sum and a difference.
INSERT INTO q (typ, k, let, ano, ant, exp, que)
SELECT 2122, 12, 1, char(c + 3 * s, c + 3 * s + 1), char(c + 4 * s, c + 4 * s + 1),
    'Each pair starts ' || s || ' letters after the one before.',
    'Write the next two pairs:qwq' || char(c, c + 1) || ', ' || char(c + s, c + s + 1) || ', ' || char(c + 2 * s, c + 2 * s + 1) || ', ...'
FROM (SELECT 65 + (i - 1) / 2 AS c, 2 + (i - 1) % 2 AS s FROM i);
INSERT INTO q (typ, k, ano, ant, exp, que)
SELECT 2122, 12, x + y, z - w, x || ' + ' || y || ' = ' || (x + y) || ' and ' || z || ' - ' || w || ' = ' || (z - w) || '.',
    'Answer both:qwq' || x || ' + ' || y || ' = ?qwq' || z || ' - ' || w || ' = ?'
FROM (SELECT 20 + 3 * i AS x, 9 + i % 6 AS y, 90 + i AS z, 11 + 2 * i AS w FROM i);

-- Every seventh question has no explanation.
UPDATE q SET exp = NULL WHERE id % 7 = 0;
UPDATE q SET ano = CASE let WHEN 1 THEN char(a) ELSE a END,
    ant = CASE WHEN let = 0 OR b IS NULL THEN b ELSE char(b) END WHERE a IS NOT NULL;
UPDATE q SET nco = length(ano), nct = coalesce(length(ant), 0);

-- A pick screen's candidates: the answers first, then the distractors, those in a window
-- around the answer (placed by id) before the rest.
CREATE TEMP TABLE cand AS
SELECT id, v, min(pri) AS pri FROM (
    SELECT id, a AS v, -1 AS pri FROM q WHERE a IS NOT NULL
    UNION ALL SELECT id, b, -1 FROM q WHERE b IS NOT NULL
    UNION ALL
    SELECT id, base + j * dist,
        CASE WHEN j BETWEEN -(id % k) AND k - 1 - id % k THEN 0 ELSE abs(j) + 1 END
    FROM q, j
    WHERE a IS NOT NULL AND base + j * dist >= 1 AND base + j * dist IS NOT a
        AND base + j * dist IS NOT b AND (let = 0 OR base + j * dist BETWEEN 65 AND 90))
GROUP BY id, v;

-- A keypad's candidates: the answers' characters first, then the other digits or letters.
CREATE TEMP TABLE chars AS
    WITH RECURSIVE c(n) AS (SELECT 0 UNION ALL SELECT n + 1 FROM c WHERE n < 27)
    SELECT 0 AS let, CASE n WHEN 10 THEN '.' WHEN 11 THEN '-' ELSE char(48 + n) END AS ch, n AS ord
    FROM c WHERE n < 12
    UNION ALL SELECT 1, char(65 + n), n FROM c WHERE n < 26;

CREATE TEMP TABLE opt AS
SELECT id, row_number() OVER (PARTITION BY id ORDER BY shuffle) AS col, val FROM (
    SELECT id, CASE let WHEN 1 THEN char(v) ELSE v END AS val, (v * 37 + id * 101) % 97 AS shuffle,
        row_number() OVER (PARTITION BY id ORDER BY pri, abs(v - base)) AS rank, k
    FROM cand JOIN q USING (id)
    UNION ALL
    SELECT id, ch, ord, row_number() OVER (PARTITION BY id ORDER BY
            instr(ano || coalesce(ant, ''), ch) = 0, ch IN ('.', '-'), (ord * 7 + id) % 12), k
    FROM q JOIN chars USING (let) WHERE a IS NULL)
WHERE rank <= k;

INSERT INTO iqt (typ, nco, ano, nct, ant, uni, xyn, exp, exl, que, loq, osa, odu, oti, oem, oli,
    oen, otu, ola, oni, ote, oel, otw)
SELECT typ, nco, ano, nct, ant, uni, exp IS NOT NULL, exp, coalesce(length(exp), 0), que,
    length(que),
    max(CASE col WHEN 1 THEN val END), max(CASE col WHEN 2 THEN val END),
    max(CASE col WHEN 3 THEN val END), max(CASE col WHEN 4 THEN val END),
    max(CASE col WHEN 5 THEN val END), max(CASE col WHEN 6 THEN val END),
    max(CASE col WHEN 7 THEN val END), max(CASE col WHEN 8 THEN val END),
    max(CASE col WHEN 9 THEN val END), max(CASE col WHEN 10 THEN val END),
    max(CASE col WHEN 11 THEN val END), max(CASE col WHEN 12 THEN val END)
FROM q JOIN opt USING (id) GROUP BY id ORDER BY id;
