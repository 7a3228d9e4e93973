-- chevrolet.db: GM (Chevrolet, GMC, Pontiac) and Daewoo module code descriptions, read by
-- DtcDatabase type 1 (SELECT descripcion_es, descripcion_en FROM ChevDTC WHERE codigo = ?) for
-- DTCChevroletFragment and DTCDaewooFragment. Build: sqlite3 chevrolet.db < chevrolet.sql
CREATE TABLE android_metadata (locale TEXT DEFAULT 'es_MX');
INSERT INTO android_metadata VALUES ('es_MX');
CREATE TABLE ChevDTC (codigo TEXT PRIMARY KEY, descripcion_es TEXT, descripcion_en TEXT);
INSERT INTO ChevDTC VALUES ('P0420', 'Eficiencia del convertidor catalítico por debajo del umbral (banco 1).', 'Catalyst system efficiency below threshold (bank 1).');
INSERT INTO ChevDTC VALUES ('P0300', 'Falla de encendido aleatoria o en varios cilindros detectada.', 'Random/multiple cylinder misfire detected.');
INSERT INTO ChevDTC VALUES ('P0700', 'Solicitud de la luz de falla por el módulo de la transmisión (TCM).', 'Transmission control system (MIL request).');
INSERT INTO ChevDTC VALUES ('P0506', 'Régimen de marcha mínima menor al esperado. Realice el restablecimiento del control de ralentí.', 'Idle control system RPM lower than expected.');
INSERT INTO ChevDTC VALUES ('P1101', 'Sensor de flujo de masa de aire (MAF): rango o desempeño intermitente.', 'Intermittent mass air flow sensor circuit range/performance.');
INSERT INTO ChevDTC VALUES ('P2101', 'Control del actuador del cuerpo de aceleración: rango o desempeño. Realice el ajuste del cuerpo de aceleración.', 'Throttle actuator control motor circuit range/performance.');
INSERT INTO ChevDTC VALUES ('C0035', 'Sensor de velocidad de la rueda delantera izquierda: circuito.', 'Left front wheel speed sensor circuit.');
INSERT INTO ChevDTC VALUES ('B0081', 'Sensor de presencia del pasajero: circuito.', 'Passenger presence system sensor circuit.');
INSERT INTO ChevDTC VALUES ('U0100', 'Pérdida de comunicación con el módulo de control del motor (ECM).', 'Lost communication with ECM/PCM.');
