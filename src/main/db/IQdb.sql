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
    ote TEXT, oel TEXT, otw TEXT, tim INTEGER DEFAULT 0, bt INTEGER DEFAULT 0, sxo TEXT,
    sxt TEXT, sxh TEXT, nxo INTEGER DEFAULT 0, nxt INTEGER DEFAULT 0, nxh INTEGER DEFAULT 0,
    nxu INTEGER DEFAULT 0, tac INTEGER DEFAULT 0, cas INTEGER DEFAULT 0);

-- Rows are written without loq and exl; these are the lengths of que and exp.
CREATE TEMP TABLE q (typ, nco, ano, nct, ant, uni, exp, que, osa, odu, oti, oem, oli, oen, otu,
    ola, oni, ote, oel, otw);

INSERT INTO q (typ, ano, exp, que, osa, odu, oti, oem) VALUES
 (141, '16', 'Each number doubles.', 'What comes next?qwq2, 4, 8, ...', '12', '16', '14', '10');
INSERT INTO q (typ, ano, exp, que, osa, odu, oti, oem, oli) VALUES
 (151, 'Carrot', 'A carrot is a vegetable; the rest are fruits.', 'Which is the odd one out?', 'Apple', 'Pear', 'Carrot', 'Plum', 'Grape');
INSERT INTO q (typ, ano, exp, que, osa, odu, oti, oem, oli, oen) VALUES
 (161, '25', 'These are the squares 1, 4, 9, 16, 25.', 'What comes next?qwq1, 4, 9, 16, ...', '20', '25', '24', '32', '21', '36');
INSERT INTO q (typ, ano, exp, que, osa, odu, oti, oem, oli, oen, otu, ola) VALUES
 (181, 'K', 'The letters skip two each time: C, F, I, L... so after H comes K.', 'What comes next?qwqB, E, H, ...', 'I', 'J', 'K', 'L', 'M', 'G', 'N', 'O');
INSERT INTO q (typ, ano, ant, exp, que, osa, odu, oti, oem, oli, oen) VALUES
 (162, '3', '7', '3 + 7 = 10 and 7 - 3 = 4.', 'Pick two numbers, smaller first,qwqwhose sum is 10 and difference 4.', '2', '3', '5', '6', '7', '8');
INSERT INTO q (typ, ano, ant, exp, que, osa, odu, oti, oem, oli, oen, otu, ola, oni, ote) VALUES
 (1102, '4', '9', '4 x 9 = 36 and 4 + 9 = 13.', 'Pick two numbers, smaller first,qwqwhose product is 36 and sum 13.', '1', '2', '3', '4', '6', '9', '12', '18', '36', '5');
INSERT INTO q (typ, nco, ano, exp, que, osa, odu, oti, oem) VALUES
 (241, 2, '21', 'Each number is the sum of the two before it.', 'What comes next?qwq3, 5, 8, 13, ...', '1', '2', '3', '4');
INSERT INTO q (typ, nco, ano, exp, que, osa, odu, oti, oem, oli) VALUES
 (251, 2, '35', 'Add 7 each time.', 'What comes next?qwq7, 14, 21, 28, ...', '3', '5', '7', '1', '2');
INSERT INTO q (typ, nco, ano, exp, que, osa, odu, oti, oem, oli, oen, otu, ola) VALUES
 (281, 3, '128', 'Each number doubles.', 'What comes next?qwq16, 32, 64, ...', '1', '2', '8', '4', '6', '3', '5', '7');
INSERT INTO q (typ, nco, ano, exp, que, osa, odu, oti, oem, oli, oen, otu, ola, oni, ote) VALUES
 (2101, 2, '42', '6 x 7 = 42.', 'How much is 6 x 7?', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9');
INSERT INTO q (typ, nco, ano, exp, que, osa, odu, oti, oem, oli, oen, otu, ola, oni, ote, oel, otw) VALUES
 (2121, 4, 'DCBA', 'The word is written backwards.', 'Write ABCD backwards.', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L');
INSERT INTO q (typ, nco, ano, uni, exp, que, osa, odu, oti, oem, oli, oen, otu, ola, oni, ote, oel, otw) VALUES
 (2129, 3, '120', 'min', 'Two hours of 60 minutes each.', 'How many minutes are in two hours?', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', '-');
INSERT INTO q (typ, nco, ano, nct, ant, exp, que, osa, odu, oti, oem, oli, oen, otu, ola) VALUES
 (282, 1, '8', 2, '15', 'The first line adds 2 each time, the second adds 3.', 'Answer both:qwq2, 4, 6, ?qwq3, 6, 9, 12, ?', '1', '2', '3', '5', '6', '8', '4', '0');
INSERT INTO q (typ, nco, ano, nct, ant, exp, que, osa, odu, oti, oem, oli, oen, otu, ola, oni, ote) VALUES
 (2102, 2, '12', 2, '35', '3 x 4 = 12 and 5 x 7 = 35.', 'Answer both:qwq3 x 4 = ?qwq5 x 7 = ?', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9');
INSERT INTO q (typ, nco, ano, nct, ant, exp, que, osa, odu, oti, oem, oli, oen, otu, ola, oni, ote, oel, otw) VALUES
 (2122, 2, 'AC', 2, 'EG', 'Every other letter: A, C, E, G.', 'Continue A, B, C, D, E, F, Gqwqtaking every other letter, in two pairs.', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L');

INSERT INTO iqt (typ, nco, ano, nct, ant, uni, xyn, exp, exl, que, loq, osa, odu, oti, oem, oli,
    oen, otu, ola, oni, ote, oel, otw)
SELECT typ, coalesce(nco, 0), ano, coalesce(nct, 0), ant, uni, exp IS NOT NULL, exp,
    coalesce(length(exp), 0), que, length(que), osa, odu, oti, oem, oli, oen, otu, ola, oni, ote,
    oel, otw FROM q;
