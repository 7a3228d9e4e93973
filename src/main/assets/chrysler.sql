-- chrysler.db: Chrysler/Dodge/Jeep module code descriptions, read by DTCChryslerFragment.showCodeInfo
-- (SELECT descripcion FROM chrysler WHERE codigo = ?). Build: sqlite3 chrysler.db < chrysler.sql
CREATE TABLE android_metadata (locale TEXT DEFAULT 'es_MX');
INSERT INTO android_metadata VALUES ('es_MX');
CREATE TABLE chrysler (codigo TEXT PRIMARY KEY, descripcion TEXT NOT NULL);
INSERT INTO chrysler VALUES ('P0133', 'Sensor de oxígeno 1/1 (banco 1, sensor 1): respuesta lenta. El sensor de oxígeno corriente arriba tarda en cambiar entre mezcla rica y pobre.');
INSERT INTO chrysler VALUES ('P0442', 'Sistema de emisiones evaporativas (EVAP): fuga pequeña detectada. Revise el tapón del tanque de combustible y las mangueras del canister.');
INSERT INTO chrysler VALUES ('P0740', 'Circuito del solenoide del embrague del convertidor de torque (TCC): falla eléctrica.');
INSERT INTO chrysler VALUES ('P0300', 'Falla de encendido aleatoria o en varios cilindros detectada.');
INSERT INTO chrysler VALUES ('C0035', 'Sensor de velocidad de la rueda delantera izquierda: falla del circuito.');
INSERT INTO chrysler VALUES ('B1A00', 'Bolsa de aire del conductor: resistencia del circuito alta.');
