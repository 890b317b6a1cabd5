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

-- == issue 6: reports ==
INSERT INTO WEB_PARTY_outs (party, partyid, brok, salesmanid) VALUES ('Shree Textiles', '101', '11', '21'),
    ('Om Fabrics', '102', '11', '21'), ('Laxmi Sarees', '103', '12', '22');
INSERT INTO web_outs (sabid, BilRowID, brokerid, party, ENTNO, ENTDT, newdt, BILAMOUNT, ADJAMT, PENDING, OVERDUE, webremark) VALUES
    ('601', '601', '11', '101', 'B-601', '2024-01-10', '2024-01-10', 12000, 2000, 10000, 95, 'Follow up'),
    ('602', '602', '11', '101', 'B-602', '2024-02-15', '2024-02-15', 8000, 0, 8000, 60, ''),
    ('603', '603', '11', '102', 'B-603', '2024-03-01', '2024-03-01', 5000, 1000, 4000, 40, 'Promised next week');
INSERT INTO Bsab42 (SabID, webremark) VALUES ('601', 'Follow up'), ('602', ''), ('603', 'Promised next week');
INSERT INTO PARTYWISE_OUTS (party, brok, partyname, bilamount, paidamt, balance) VALUES ('101', 11, 'Shree Textiles', 20000, 2000, 18000),
    ('102', 11, 'Om Fabrics', 5000, 1000, 4000), ('103', 12, 'Laxmi Sarees', 7000, 0, 7000);
INSERT INTO party_month (party, mntid, mthname, netamt, PrevYrNetAmt) VALUES ('Shree Textiles', 1, 'April', 50000, 42000),
    ('Shree Textiles', 2, 'May', 61000, 55000), ('Om Fabrics', 1, 'April', 18000, 20000), ('Om Fabrics', 2, 'May', 22000, 19000);
INSERT INTO party_year (party, ycode, netamt, PrevYrNetAmt) VALUES ('Shree Textiles', '2023-24', 600000, 520000),
    ('Shree Textiles', '2022-23', 520000, 480000), ('Om Fabrics', '2023-24', 210000, 190000), ('Om Fabrics', '2022-23', 190000, 150000);
INSERT INTO WEB_PARTY_dsp (party, partyid, brok) VALUES ('Shree Textiles', '101', 11), ('Om Fabrics', '102', 11), ('Laxmi Sarees', '103', 12);
INSERT INTO WEB_REFNO_DSP (ref_order_no) VALUES ('SO-601'), ('SO-602');
INSERT INTO category (category, categoryid) VALUES ('Fancy', '601'), ('Uniform', '602');
INSERT INTO web_asab15_DSP (quality, qualityid, partyid) VALUES ('Rayon Print', '601', '101'), ('Cotton Satin', '602', '101'),
    ('Rayon Print', '601', '102');
INSERT INTO web_asab5_DSP (design, designid, quality, qualityid, partyid) VALUES ('Rose', '601', 'Rayon Print', '601', '101'),
    ('Lily', '602', 'Cotton Satin', '602', '101'), ('Rose', '601', 'Rayon Print', '601', '102');
INSERT INTO quality1 (pid, quality, qualityid) VALUES (101, 'Rayon Print', '601'), (101, 'Cotton Satin', '602');
INSERT INTO design1 (pid, design, designid, quality, qualityid) VALUES (101, 'Rose', '601', 'Rayon Print', '601'),
    (101, 'Lily', '602', 'Cotton Satin', '602');
INSERT INTO bsab_quality (quality, qualityid) VALUES ('Rayon Print', '601'), ('Cotton Satin', '602');
INSERT INTO bsab_design (design, designid, quality, qualityid) VALUES ('Rose', '601', 'Rayon Print', '601'),
    ('Lily', '602', 'Cotton Satin', '602');
-- dated a few days back, so the screens' default last-30-days range shows them
INSERT INTO web_dsp (challan_no, Challan_dt, ref_order_no, partyid, qualityid, designid, categoryid, brokerid, category, Quality,
    design, shade, hastey, piece, mtr, transport, lrno, lrdt, invoice_no) VALUES
    ('CH-601', DATEADD(DAY, -10, CURRENT_DATE), 'SO-601', '101', '601', '601', '601', '11', 'Fancy', 'Rayon Print', 'Rose', 'Red',
     'H1', 4, 120.50, 'VRL Logistics', 'LR-601', DATEADD(DAY, -9, CURRENT_DATE), 'INV-601'),
    ('CH-602', DATEADD(DAY, -4, CURRENT_DATE), 'SO-602', '101', '602', '602', '602', '11', 'Uniform', 'Cotton Satin', 'Lily', 'Blue',
     'H2', 2, 60.00, 'TCI Freight', 'LR-602', DATEADD(DAY, -3, CURRENT_DATE), 'INV-602'),
    ('CH-603', DATEADD(DAY, -6, CURRENT_DATE), 'SO-601', '102', '601', '601', '601', '11', 'Fancy', 'Rayon Print', 'Rose', 'Green',
     'H3', 3, 90.00, 'VRL Logistics', 'LR-603', DATEADD(DAY, -5, CURRENT_DATE), 'INV-603');
INSERT INTO postentry_app (Invno, invdate, party, qualityid, designid, brokerid, hastey, broker, trsp, lrno, quality, design, baleno,
    pcs, amount, remark, letterno, letterdate, couriername, courierno, token) VALUES
    ('INV-601', DATEADD(DAY, -9, CURRENT_DATE), 'Shree Textiles', '601', '601', '11', 'H1', 'Ramesh Brokers', 'VRL Logistics',
     'LR-601', 'Rayon Print', 'Rose', 'B-601', 4, 14500.00, 'Urgent', 601, DATEADD(DAY, -8, CURRENT_DATE), 'DTDC', 'D-601', 'T-601'),
    ('INV-602', DATEADD(DAY, -3, CURRENT_DATE), 'Shree Textiles', '602', '602', '11', 'H2', 'Ramesh Brokers', 'TCI Freight',
     'LR-602', 'Cotton Satin', 'Lily', 'B-602', 2, 7200.00, '-', 602, DATEADD(DAY, -2, CURRENT_DATE), 'Blue Dart', 'BD-602', 'T-602'),
    ('INV-603', DATEADD(DAY, -5, CURRENT_DATE), 'Om Fabrics', '601', '601', '11', 'H3', 'Ramesh Brokers', 'VRL Logistics',
     'LR-603', 'Rayon Print', 'Rose', 'B-603', 3, 10800.00, '-', 603, DATEADD(DAY, -4, CURRENT_DATE), 'DTDC', 'D-603', 'T-603');

-- == issue 7: scanning, e-catalogue ==
