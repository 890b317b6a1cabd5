-- Part of the SQL Server stand-in: demo data for the start (tests add their own rows).
-- Users (password 1234); a dealer's displayid is its own party.
INSERT INTO web_sabusers1 VALUES (1, 'admin', '1234', 'Head Office', 1, 1, 'ADMIN', ''),
    (2, 'broker', '1234', 'Ramesh Brokers', 11, 2, 'BROKER', ''),
    (3, 'salesman', '1234', 'Suresh Sales', 21, 3, 'SALESMAN', ''),
    (4, 'dealer', '1234', 'Shree Textiles', 101, 4, 'DEALER', ''),
    (5, 'retailer', '1234', 'City Retail', 31, 7, 'RETAILER', '');
INSERT INTO post_party VALUES ('Shree Textiles', 101, 21, 11), ('Om Fabrics', 102, 21, 11), ('Laxmi Sarees', 103, 22, 12);

-- == login, dashboard, notifications, registration, feedback ==
-- points (Dashboard "Total pts" for roles 1, 6, 7) and the notification history of the users
INSERT INTO web_scan (partyid, sabid1, entno, pts, udate, userid, comp) VALUES ('101', 'CH301', '301', 12.50, '2024-03-01 10:00:00', 1, '1'),
    ('102', 'CH302', '302', 8.00, '2024-03-02 11:00:00', 31, '1'), ('103', 'CH303', '303', 4.75, '2024-03-05 12:00:00', 31, '1');
INSERT INTO pushmsghistory (pid, userid, NotificationTitle, Body, category, timestamp) VALUES
    (301, 101, 'Order 301 confirmed', 'Your order 301 for 250 mtrs is confirmed', 'Order Confirmed', '2024-03-01 09:30:00'),
    (302, 101, 'New designs', 'The summer collection is in the e-catalogue', 'Offer', '2024-03-03 10:00:00'),
    (303, 11, 'Outstanding', 'Om Fabrics has bills overdue by 60 days', 'Reminder', '2024-03-04 11:00:00'),
    (304, 11, 'Order 302 confirmed', 'Order 302 of Shree Textiles is confirmed', 'Order Confirmed', '2024-03-05 12:00:00'),
    (305, 21, 'New designs', 'The summer collection is in the e-catalogue', 'Offer', '2024-03-03 10:00:00'),
    (306, 31, 'Points added', '4.75 points for challan CH303', 'Points', '2024-03-05 12:05:00'),
    (307, 1, 'Stock update', 'Fresh stock of quality 301 has arrived', 'Stock', '2024-03-06 09:00:00');

-- == orders ==
INSERT INTO category (category, categoryid) VALUES ('Sarees', '401'), ('Suits', '402');
INSERT INTO web_quality (quality, qualityid) VALUES ('Silk 40', '401'), ('Cotton 60', '402');
INSERT INTO web_Design12 (design, designid, quality, qualityid, category) VALUES ('D-411', '411', 'Silk 40', '401', '401'),
    ('D-412', '412', 'Silk 40', '401', '402'), ('D-413', '413', 'Cotton 60', '402', '401');
INSERT INTO web_grade (grade, gradeid) VALUES ('Fresh', '401'), ('Second', '402');
INSERT INTO web_unit (unit, unitid) VALUES ('Mtrs', '401'), ('Pcs', '402');
INSERT INTO asab_pack1 (packing, packingpid) VALUES ('Roll', '401'), ('Fold', '402');
INSERT INTO quality1 (pid, quality, qualityid) VALUES (101, 'Silk 40', '401');
INSERT INTO design1 (pid, design, designid, quality, qualityid) VALUES (101, 'D-411', '411', 'Silk 40', '401');
INSERT INTO AppOrder (orderdate, partyid, party, userid, qua, quaid, design, designid, grade, gradeid, unit, unitid, qty,
    remarks, cutper, packing, packingid) VALUES
    ('2024-03-01 10:00:00', '102', 'Om Fabrics', 21, 'Silk 40', '401', 'D-411', '411', 'Fresh', '401', 'Mtrs', '401', '120', '', '1', 'Roll', '401'),
    ('2024-03-04 11:00:00', '101', 'Shree Textiles', 11, 'Cotton 60', '402', 'D-413', '413', 'Fresh', '401', 'Pcs', '402', '40', 'urgent', '1', '0', ''),
    ('2024-03-06 12:00:00', '101', 'Shree Textiles', 101, 'Silk 40', '401', 'D-411', '411', 'Second', '402', 'Mtrs', '401', '75', '', '2', 'Fold', '402'),
    ('2024-03-08 09:30:00', '102', 'Om Fabrics', 11, 'Silk 40', '401', 'D-412', '412', 'Fresh', '401', 'Mtrs', '401', '60', '', '1', '0', ''),
    ('2024-03-09 16:00:00', '103', 'Laxmi Sarees', 1, 'Cotton 60', '402', 'D-413', '413', 'Fresh', '401', 'Pcs', '402', '25', '', '1', 'Roll', '401');
INSERT INTO WEB_PARTY_SO (party, partyid, brok) VALUES ('Shree Textiles', '101', 11), ('Om Fabrics', '102', 11), ('Laxmi Sarees', '103', 12);
INSERT INTO WEB_REFNO_SO (partyid, REF_ORDER_NO) VALUES ('101', 'SO-401'), ('101', 'SO-402'), ('102', 'SO-403'), ('103', 'SO-404');
INSERT INTO web_asab15_SO (quality, qualityid) VALUES ('Silk 40', '401'), ('Cotton 60', '402');
INSERT INTO web_asab5_SO (design, designid, quality, qualityid) VALUES ('D-411', '411', 'Silk 40', '401'), ('D-413', '413', 'Cotton 60', '402');
INSERT INTO web_STATUS_SO (status, statusid) VALUES ('Pending', '401'), ('Dispatched', '402');
INSERT INTO web_so (ref_order_no, orderdate, partyid, party, qualityid, quality, designid, design, shade, qty, statusid, status,
    categoryid, brokerid) VALUES
    ('SO-401', '2024-02-01', '101', 'Shree Textiles', '401', 'Silk 40', '411', 'D-411', 'Red', 120, '401', 'Pending', '401', '11'),
    ('SO-401', '2024-02-01', '101', 'Shree Textiles', '402', 'Cotton 60', '413', 'D-413', 'Blue', 80, '402', 'Dispatched', '401', '11'),
    ('SO-402', '2024-02-10', '101', 'Shree Textiles', '401', 'Silk 40', '411', 'D-411', 'Green', 50, '401', 'Pending', '401', '11'),
    ('SO-403', '2024-02-12', '102', 'Om Fabrics', '401', 'Silk 40', '411', 'D-411', 'Red', 200, '402', 'Dispatched', '401', '11'),
    ('SO-404', '2024-02-15', '103', 'Laxmi Sarees', '402', 'Cotton 60', '413', 'D-413', 'Yellow', 90, '401', 'Pending', '401', '12');

-- == stock ==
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

-- == reports ==
INSERT INTO WEB_PARTY_outs (party, partyid, brok, salesmanid) VALUES ('Shree Textiles', '101', '11', '21'),
    ('Om Fabrics', '102', '11', '21'), ('Laxmi Sarees', '103', '12', '22');
INSERT INTO web_outs_bills (sabid, BilRowID, brokerid, party, ENTNO, ENTDT, newdt, BILAMOUNT, ADJAMT, PENDING, OVERDUE) VALUES
    ('601', '601', '11', '101', 'B-601', '2024-01-10', '2024-01-10', 12000, 2000, 10000, 95),
    ('602', '602', '11', '101', 'B-602', '2024-02-15', '2024-02-15', 8000, 0, 8000, 60),
    ('603', '603', '11', '102', 'B-603', '2024-03-01', '2024-03-01', 5000, 1000, 4000, 40);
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

-- == scanning, e-catalogue ==
INSERT INTO web_scanning (partyid, party, sabid1, entno, mtrs, comp) VALUES ('101', 'Shree Textiles', 'CH-701', 'E-701', 120.50, 'NORMELIN'),
    ('102', 'Om Fabrics', 'CH-702', 'E-702', 85.00, 'NORMELIN'), ('103', 'Laxmi Sarees', 'CH-703', 'E-703', 42.75, 'NORMELIN');
-- the retailer has scanned CH-703 already
INSERT INTO web_scan (partyid, sabid1, entno, pts, udate, userid, comp) VALUES ('103', 'CH-703', 'E-703', 42.75, '2026-07-15 10:30:00', 31, 'NORMELIN');
