-- General.db: the asset copied by DtcDatabase (type 0, file General.db) and by Room as
-- "general.db" (GenericDtcsDatabase, createFromAsset). Build: sqlite3 General.db < General.sql
-- user_version 1 is the schema version both openers expect.
PRAGMA user_version = 1;

-- Generic OBD-II trouble codes (SAE J2012) with their Spanish and English descriptions.
-- Room validates this table against its entity: nombre TEXT NOT NULL primary key.
CREATE TABLE dtcs (
    nombre TEXT NOT NULL,
    descripcion_es TEXT,
    descripcion_en TEXT,
    PRIMARY KEY(nombre)
);
INSERT INTO dtcs VALUES ('P0133', 'Sensor de oxígeno (banco 1, sensor 1): respuesta lenta del circuito', 'O2 Sensor Circuit Slow Response (Bank 1 Sensor 1)');
INSERT INTO dtcs VALUES ('P0420', 'Eficiencia del sistema del catalizador por debajo del umbral (banco 1)', 'Catalyst System Efficiency Below Threshold (Bank 1)');
INSERT INTO dtcs VALUES ('P0300', 'Falla de encendido aleatoria o en varios cilindros detectada', 'Random/Multiple Cylinder Misfire Detected');
INSERT INTO dtcs VALUES ('P0301', 'Falla de encendido detectada en el cilindro 1', 'Cylinder 1 Misfire Detected');
INSERT INTO dtcs VALUES ('P0171', 'Sistema demasiado pobre (banco 1)', 'System Too Lean (Bank 1)');
INSERT INTO dtcs VALUES ('P0172', 'Sistema demasiado rico (banco 1)', 'System Too Rich (Bank 1)');
INSERT INTO dtcs VALUES ('P0128', 'Temperatura del refrigerante por debajo de la del termostato', 'Coolant Thermostat (Coolant Temperature Below Thermostat Regulating Temperature)');
INSERT INTO dtcs VALUES ('P0442', 'Sistema de control de emisiones evaporativas: fuga pequeña detectada', 'Evaporative Emission Control System Leak Detected (small leak)');
INSERT INTO dtcs VALUES ('P0500', 'Mal funcionamiento del sensor de velocidad del vehículo', 'Vehicle Speed Sensor Malfunction');
INSERT INTO dtcs VALUES ('U0100', 'Comunicación perdida con el módulo de control del motor (ECM/PCM)', 'Lost Communication With ECM/PCM');

-- Fuel-efficiency profiles (DtcDatabase insert/update/query/deleteUserEfficiency): name, trip
-- totals and the seven gear ratios _vel1.._vel7. Starts empty; the user creates profiles.
CREATE TABLE usuarios_eficiencia (
    _id INTEGER PRIMARY KEY,
    _nombre TEXT UNIQUE,
    _tiempo_total REAL DEFAULT 0,
    _litros_total REAL DEFAULT 0,
    _distancia_total REAL DEFAULT 0,
    _eficiencia_total REAL DEFAULT 0,
    _vel1 REAL DEFAULT 0,
    _vel2 REAL DEFAULT 0,
    _vel3 REAL DEFAULT 0,
    _vel4 REAL DEFAULT 0,
    _vel5 REAL DEFAULT 0,
    _vel6 REAL DEFAULT 0,
    _vel7 REAL DEFAULT 0
);

-- Live-data variables (DtcDatabase.queryGraficaByVariable / queryGraficaByMema, read in this
-- column order into model.DataLine). variable/ningles: Spanish/English name; value =
-- raw * slope + offset, raw from data byte memb ("a,b" = two bytes high-low) of the reply
-- "41" + mema; unit/uingles: units; format: num (plotted number), scc/bin4 (text); cbingles 1:
-- imperial value = raw-derived value * islope + ioffset in iunit; eunit: English labels.
CREATE TABLE graficas (
    variable TEXT,
    offset TEXT,
    slope TEXT,
    mema TEXT,
    memb TEXT,
    unit TEXT,
    format TEXT,
    ningles TEXT,
    cbingles TEXT,
    iunit TEXT,
    ioffset TEXT,
    islope TEXT,
    uingles TEXT,
    eunit TEXT
);
INSERT INTO graficas VALUES ('Carga calculada del motor', '0', '0.392157', '04', '0', '%', 'num', 'Calculated engine load', '0', NULL, NULL, NULL, '%', NULL);
INSERT INTO graficas VALUES ('Temperatura del refrigerante', '-40', '1', '05', '0', '°C', 'num', 'Engine coolant temperature', '1', '°F', '32', '1.8', '°C', NULL);
INSERT INTO graficas VALUES ('Revoluciones del motor', '0', '0.25', '0C', '0,1', 'rpm', 'num', 'Engine speed', '0', NULL, NULL, NULL, 'rpm', NULL);
INSERT INTO graficas VALUES ('Velocidad del vehículo', '0', '1', '0D', '0', 'km/h', 'num', 'Vehicle speed', '1', 'mph', '0', '0.621371', 'km/h', NULL);
INSERT INTO graficas VALUES ('Temperatura del aire de admisión', '-40', '1', '0F', '0', '°C', 'num', 'Intake air temperature', '1', '°F', '32', '1.8', '°C', NULL);
INSERT INTO graficas VALUES ('Flujo de aire (MAF)', '0', '0.01', '10', '0,1', 'g/s', 'num', 'Mass air flow rate', '0', NULL, NULL, NULL, 'g/s', NULL);
INSERT INTO graficas VALUES ('Posición del acelerador', '0', '0.392157', '11', '0', '%', 'num', 'Throttle position', '0', NULL, NULL, NULL, '%', NULL);
INSERT INTO graficas VALUES ('Norma OBD del vehículo', '0', '1', '1C', '0', 'Desconocida/OBD-II (CARB)/OBD (EPA)/OBD y OBD-II/OBD-I/No OBD/EOBD', 'scc', 'OBD standard', '0', NULL, NULL, NULL, NULL, 'Unknown/OBD-II (CARB)/OBD (EPA)/OBD and OBD-II/OBD-I/Not OBD/EOBD');
