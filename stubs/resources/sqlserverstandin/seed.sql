-- Part of the SQL Server stand-in: demo data for the start (tests add their own rows).
-- Users (password 1234); a dealer's displayid is its own party.
INSERT INTO web_sabusers1 VALUES (1, 'admin', '1234', 'Head Office', 1, 1, 'ADMIN', ''),
    (2, 'broker', '1234', 'Ramesh Brokers', 11, 2, 'BROKER', ''),
    (3, 'salesman', '1234', 'Suresh Sales', 21, 3, 'SALESMAN', ''),
    (4, 'dealer', '1234', 'Shree Textiles', 101, 4, 'DEALER', ''),
    (5, 'retailer', '1234', 'City Retail', 31, 7, 'RETAILER', '');
INSERT INTO post_party VALUES ('Shree Textiles', 101, 21, 11), ('Om Fabrics', 102, 21, 11), ('Laxmi Sarees', 103, 22, 12);

-- == issue 3: login, dashboard, notifications, registration, feedback ==

-- == issue 4: orders ==

-- == issue 5: stock ==
INSERT INTO bsab_quality (quality, qualityid) VALUES ('Cotton 501', '501'), ('Silk 502', '502');
INSERT INTO design12 (design, designid, quality, qualityid) VALUES ('D-511', '511', 'Cotton 501', '501'),
    ('D-512', '512', 'Cotton 501', '501'), ('S-521', '521', 'Silk 502', '502');
INSERT INTO bsab_design (design, designid, quality, qualityid) VALUES ('D-511', '511', 'Cotton 501', '501'),
    ('D-512', '512', 'Cotton 501', '501'), ('S-521', '521', 'Silk 502', '502');
INSERT INTO bsab_shade (shade, shadeid) VALUES ('Red', '531'), ('Blue', '532');
INSERT INTO quality1 (pid, quality, qualityid) VALUES (101, 'Cotton 501', '501');
INSERT INTO design1 (pid, design, designid, quality, qualityid) VALUES (101, 'D-511', '511', 'Cotton 501', '501');
INSERT INTO web_asab15_SO (quality, qualityid) VALUES ('Cotton 501', '501'), ('Silk 502', '502');
INSERT INTO web_asab5_SO1 (design, designid, quality, qualityid) VALUES ('D-511', '511', 'Cotton 501', '501'),
    ('D-512', '512', 'Cotton 501', '501'), ('S-521', '521', 'Silk 502', '502');
INSERT INTO bsab_app_final_stk5 (partyid, qualityid, designid, shadeid, design, quality, "Lump Mtrs", "Cutpack Mtrs",
    "Total Meters", "Dyeing Mtr", "Grey Meter", "Similar Design", bale, box) VALUES
    ('101', '501', '511', '531', 'D-511', 'Cotton 501', 120, 30, 150, 20, 40, 'D-512', 3, 2),
    ('101', '501', '511', '532', 'D-511', 'Cotton 501', 80, 0, 80, 10, 25, 'D-512', 2, 0),
    ('102', '501', '512', '531', 'D-512', 'Cotton 501', 60, 15, 75, 0, 30, 'D-511', 1, 1),
    ('101', '501', '512', '532', 'D-512', 'Cotton 501', 35, 5, 40, 0, 12, 'D-511', 1, 0),
    ('103', '502', '521', '532', 'S-521', 'Silk 502', 45, 5, 50, 5, 10, '', 1, 0);

-- == issue 6: reports ==

-- == issue 7: scanning, e-catalogue ==
